/*
 * Builds a video item from a JSON object, after the superclass constructor has read the fields
 * shared with other content. All parsing happens once, in the constructor. Private setters keep
 * every value as it was parsed. Stream variants are stored as ordered name and URL pairs, which
 * callers read by position through streamUrlOf and streamUrlsCount. Fighter ids are kept so
 * isFighterId can check membership. shareUrl builds a page link from the inherited slug.
 */
package m1.global.tv.data.M1DataClasses.Video

import android.graphics.Color
import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.dateFromStringOnDefaultFormat
import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject
import java.util.Date

open class VideoContentData : M1ContentData {

    var challengeTitle: String = ""
        private set

    var content: String = ""
        private set

    var fightersIdsList: ArrayList<Int> = ArrayList()
        private set

    /**
     * Holds name and URL pairs from "adaptive_urls", in the sorted order of that object's keys. It
     * stays empty when that object is absent.
     */
    private var streamsUrl: List<Pair<String, String>> = listOf()

    private var streamUrls: List<String> = listOf()

    enum class Provider(value: Int) {
        UNKNOWN(0),
        LINK(1),
        YOUTUBE(2);

        companion object {
            /**
             * Matching is exact and case-sensitive. The constructor lowercases the JSON value
             * first, so "YouTube" maps to YOUTUBE, and any other value maps to UNKNOWN.
             */
            fun str(string: String): Provider =
                    when (string) {
                        "youtube" -> YOUTUBE
                        "link" -> LINK
                        else -> UNKNOWN
                    }
        }
    }

    var provider: Provider = Provider.UNKNOWN
        private set

    var tags: ArrayList<String> = ArrayList()
        private set

    var photoUrl: String? = null
        private set

    var place: String? = null
        private set

    var dateBeginningEvent: Date? = null
        private set

    var isPressconference: Boolean = false
        private set

    var isWeightin: Boolean = false
        private set

    var isMedival: Boolean = false
        private set

    var editorsChoiceTitle: String? = null
        private set

    var editorsChoiceBackgroundColor: Int? = null
        private set

    var categoryId: Int = 0
        private set

    var promotionId: Int? = null
        private set

    var providerId: String? = null
        private set

    var urlVideo: String? = null
        private set

    constructor(json: JSONObject) : super(json) {

        // a video without an original photo is rejected
        photoUrl = getJSONObjectOrNull(json, "photo")?.let { getStringOrNull(it, "original") } ?: throw Exception()

        challengeTitle = getStringOrNull(json, "cat_title") ?: ""

        content = getStringOrNull(json, "content") ?: ""

        place = getStringOrNull(json, "place")

        // When "data_time" is absent, dateBeginningEvent stays null.
        getStringOrNull(json, "data_time")?.let {
            dateBeginningEvent = dateFromStringOnDefaultFormat(it)
        }

        isPressconference = getBooleanOrNull(json, "is_pressconference") ?: false

        isWeightin = getBooleanOrNull(json, "is_weightin") ?: false

        isMedival = getBooleanOrNull(json, "medieval") ?: false

        editorsChoiceTitle = getJSONObjectOrNull(json, "editors_choice")?.let{ getStringOrNull(it, "title") }
        // "editors_choice" is looked up once for each field. The color is set only when a "color"
        // string exists. Color.parseColor throws IllegalArgumentException on an unrecognised
        // string, which aborts construction.
        getJSONObjectOrNull(json, "editors_choice")?.let { getStringOrNull(it, "color")}?.let { editorsChoiceBackgroundColor = Color.parseColor(it) }

        categoryId = getIntOrNull(json, "category_id") ?: 0

        promotionId = getIntOrNull(json, "promoution_id") ?: 0

        // A missing "provider" becomes the empty string, which str maps to UNKNOWN.
        provider = Provider.str(getStringOrNull(json, "provider")?.toLowerCase() ?: "")

        providerId = getStringOrNull(json, "provider_id")

        urlVideo = getStringOrNull(json, "url_mobile")

        getJSONObjectOrNull(json, "fighter_list")?.let { fightersListJson ->
            fightersIdsList =
                    fightersListJson.keys().asSequence().toList().sorted().let {
                        val widFightersArray = ArrayList<Int>()

                        it.forEach {
                            val fighterId = getIntOrNull(fightersListJson, it)
                            if (fighterId != null) {
                                widFightersArray.add(fighterId)
                            }
                        }

                        widFightersArray
                    }
        }

        getJSONObjectOrNull(json, "adaptive_urls")?.let { urlsList ->
            val streamsUrl = ArrayList<Pair<String, String>>()

            // Keys use the same string sort. Entries lacking "name" or "url" are dropped, so
            // streamUrlOf positions count only the entries that were kept.
            urlsList.keys().asSequence()
                    .toMutableList()
                    .also {
                        it.sort()
                    }
                    .forEach {
                        getJSONObjectOrNull(urlsList, it)?.let { urlItem ->
                            if (getStringOrNull(urlItem, "name") != null && getStringOrNull(urlItem, "url") != null) {
                                streamsUrl.add(Pair(getStringOrNull(urlItem, "name")!!, getStringOrNull(urlItem, "url")!!))
                            }
                        }
                    }

            this.streamsUrl = streamsUrl
        }

        val tagsString = getStringOrNull(json, "tags")
        // The split does not trim, so "a, b" gives the tags "a" and " b".
        tags = if (tagsString != null) ArrayList(tagsString.split(',')) else ArrayList()
    }

    /**
     * Performs a linear scan and is true when any parsed fighter id equals id.
     */
    open fun isFighterId(id: Int): Boolean = fightersIdsList.find{ it == id } != null

    fun streamUrlOf(index: Int): Pair<String, String>? {
        // An index equal to or past the size gives null; for example, with 3 streams, index 3
        // returns null.
        if (index >= streamsUrl.size) {
            return null
        }

        return streamsUrl[index]
    }

    val streamUrlsCount: Int
        get() = streamsUrl.size

    /**
     * The link changes with the slug the superclass provides.
     */
    override val shareUrl: String get() =
            "https://video.media-site.example/video/" + slug + ".html"
}
