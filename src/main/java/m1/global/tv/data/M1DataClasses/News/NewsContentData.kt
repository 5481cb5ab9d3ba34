/*
 * Builds one news item from a server JSON object, and the constructor throws when the text, the
 * "original" URL inside "photo" or a parsable "date_pub" is absent. The optional fields are read
 * only after those three are present, so a rejected object never reaches callers half filled.
 * Optional fields are inner images, redirect id, url, content type and fighter ids. NewsData
 * catches the exception and drops that item.
 */
package m1.global.tv.data.M1DataClasses.News

import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.dateFromStringOnDefaultFormat
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class NewsContentData(json: JSONObject) : M1ContentData(json) {

    var content:String = ""
        private set
    /**
     * Starts as an empty string but is replaced in init on every successful construction, because
     * construction throws unless a photo URL was found.
     */
    var photoUrl:String? = ""
        private set
    var topImageUrl:String? = null
        private set
    var bottomImageUrl:String? = null
        private set
    var redirectId:Int? = null
        private set
    var contentType: M1Data.TypeContent? = null
        private set
    var link:String? = null // Ссылка на контент
    var defaultPhotoURL:String? = null
        private set
    var fightersIdsList:ArrayList<Int> = ArrayList()
        private set

    init {
        val content = getStringOrNull(json, "content")
        val photoURL = getJSONObjectOrNull(json, "photo")?.let {
            getStringOrNull(it, "original")
        }
        val date_pub = getStringOrNull(json, "date_pub")

        // content, photo and publication date are required
        content?.let { content ->
            photoURL?.let { photoURL ->
                date_pub?.let { date_pub ->
                    this.id = getIntOrNull(json, "id") ?: 0

                    this.content = content
                    this.photoUrl = photoURL
                    // A date string that the default format cannot parse rejects the item, just
                    // like a missing one.
                    this.datePublication = dateFromStringOnDefaultFormat(date_pub) ?: throw Exception()

                    this.topImageUrl = getJSONObjectOrNull(json, "inside_image_top")?.let {
                        getStringOrNull(it, "original")
                    }

                    this.bottomImageUrl = getJSONObjectOrNull(json, "inside_image_bottom")?.let {
                        getStringOrNull(it, "original")
                    }

                    this.redirectId = getIntOrNull(json, "redirect_id")

                    this.link = getStringOrNull(json, "url")

                    this.defaultPhotoURL = getStringOrNull(json, "zaglushka")

                    // contentType stays null when "content_type" is absent.
                    getIntOrNull(json, "content_type")?.let {
                        this.contentType = M1Data.TypeContent.code(it)
                    }

                    getJSONObjectOrNull(json, "fighters")?.let { fightersJson ->
                        fightersJson.keys().asSequence().toList().sorted().forEach {
                            getIntOrNull(fightersJson, it)?.let { fighterId: Int ->
                                fightersIdsList.add(fighterId)
                            }
                        }
                    }
                } ?: throw Exception()
            } ?: throw Exception()
        } ?: throw Exception()
    }

    override val shareUrl: String get() {
        return "https://video.fightstream.example/news/${this.slug}.html"
    }
}
