/*
 * Models a fighter profile that is built either from a server JSON object or from an Android
 * Parcel, and written back to a Parcel field by field. Both the Parcel constructor and
 * writeToParcel rely on the superclass handling its own fields first, then walk this class's
 * fields in one fixed order. Category title, related videos and related news are not stored. They
 * are looked up on demand in the shared M1GlobalData store by idCategory or id. The video and news
 * lists are cached on first access.
 */
package m1.global.tv.data.M1DataClasses.Fighter

import android.os.Parcel
import android.os.Parcelable

import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import m1.global.tv.data.M1DataClasses.FighterCategory.categoryAtId
import m1.global.tv.data.M1DataClasses.News.allNewsAtFighterId
import m1.global.tv.data.M1DataClasses.Video.allVideosAtFighterId
import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.data.M1DataClasses.Video.VideoContentData
import m1.global.tv.data.M1GlobalData

import org.json.JSONObject

open class FighterContentData : M1ContentData {

    /**
     * Every property except isFavorite can only be assigned inside this class, by one of the two
     * constructors.
     */
    var promotionsIds: ArrayList<Int> = arrayListOf()
        private set
    var country: String = ""
        private set
    var nickname: String = ""
        private set
    var age: String = ""
        private set
    var club: String = ""
        private set
    var tags: ArrayList<String> = arrayListOf()
        private set
    var idCategory: Int? = null
        private set
    var isChampion: Boolean = false
        private set
    var photoUrl: String? = null
        private set
    var victory: Int = 0
        private set
    var loss: Int = 0
        private set
    var draw: Int = 0
        private set
    var weight: Float? = null
        private set
    var height: Float? = null
        private set
    var linkVK: String? = null
        private set
    var linkFB: String? = null
        private set
    var linkSherdog: String? = null
        private set
    /**
     * Has a public setter, is never read from JSON, and is carried through the Parcel as 1 or 0.
     */
    var isFavorite: Boolean = false

    // The title is derived from idCategory; assigned values are ignored.
    override var categoryTitle: String
        get() {
            // With no category id there is nothing to look up, so the title is empty rather than
            // null.
            if (idCategory == null) {
                return ""
            }

            val categories = M1GlobalData.shared.fighterCategories
            val category = categories.categoryAtId(idCategory!!)
            return category?.title ?: ""
        }
        /**
         * The override is needed to satisfy the superclass property, but the setter discards
         * newValue, so the getter always recomputes from idCategory.
         */
        internal set(newValue) {}

    private var _video: List<VideoContentData>? = null
    val video: List<VideoContentData>
        get() {
            // The list is fetched from the shared store only on first access and never refreshed,
            // so videos added to the store later are not seen by this instance.
            if (_video == null) {
                val videos = M1GlobalData.shared.videos
                _video = videos.allVideosAtFighterId(id)
            }
            return _video!!
        }

    private var _news: List<NewsContentData>? = null
    val news: List<NewsContentData>
        get() {
            // Cached the same way as video.
            if (_news == null) {
                val news = M1GlobalData.shared.news
                _news = news.allNewsAtFighterId(id)
            }
            return _news!!
        }

    override val shareUrl: String
        get() {
            // Built from the superclass slug, so an empty slug still yields a URL ending in
            // "/.html".
            return "https://media.promoter.example/fighters/$slug.html"
        }

    /**
     * Reads must match the write order in writeToParcel exactly, because any shift would misread
     * every later field.
     */
    constructor(source: Parcel) : super(source) {
        val idCat = source.readInt()
        // -1 is the null marker written by writeToParcel, so a real category id of -1 would come
        // back as null.
        idCategory = if (idCat == -1) { null } else { idCat }
        // Fills the existing list in place instead of replacing it.
        source.readList(promotionsIds, null)
        country = source.readString()!!
        nickname = source.readString()!!
        age = source.readString()!!
        source.readInt().let { isChampion = it == 1 }
        // If the parcel holds a null club, the default empty string is kept.
        club = source.readString() ?: club
        photoUrl = source.readString()
        victory = source.readInt()
        loss = source.readInt()
        draw = source.readInt()
        // writeToParcel stores a missing weight or height as -1f, so any negative value reads back
        // as null.
        source.readFloat().let { weight = if (it < 0.0) { null } else { it } }
        source.readFloat().let { height = if (it < 0.0) { null } else { it } }
        linkVK = source.readString()
        linkFB = source.readString()
        linkSherdog = source.readString()
        source.readList(tags, null)
        isFavorite = source.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(idCategory ?: -1)
        dest.writeList(promotionsIds)
        dest.writeString(country)
        dest.writeString(nickname)
        dest.writeString(age)
        dest.writeInt(if (isChampion) 1 else 0 )
        dest.writeString(club)
        dest.writeString(photoUrl)
        dest.writeInt(victory)
        dest.writeInt(loss)
        dest.writeInt(draw)
        dest.writeFloat(weight ?: -1f)
        dest.writeFloat(height ?: -1f)
        dest.writeString(linkVK)
        dest.writeString(linkFB)
        dest.writeString(linkSherdog)
        dest.writeList(tags)
        dest.writeInt(if (isFavorite) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents() = 0

    /**
     * Named CREATOR so the Parcelable framework can find it and rebuild instances through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<FighterContentData> {
        override fun createFromParcel(source: Parcel): FighterContentData {
            return FighterContentData(source)
        }

        override fun newArray(size: Int): Array<FighterContentData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Missing string fields fall back to empty strings, and missing numeric fields stay null or 0.
     */
    constructor(json: JSONObject) : super(json) {
        idCategory = json.getIntOrNull("category_id")
        val promotionsJson = json.getJSONObjectOrNull("promotion")
        if (promotionsJson != null) {
            val promotions: ArrayList<Int> = arrayListOf()
            promotionsJson.keys().forEach {
                val promotion = promotionsJson.getIntOrNull(it)
                if (promotion != null) {
                    promotions.add(promotion)
                }
            }

            this.promotionsIds = promotions
        }
        this.country = json.getStringOrNull("country") ?: ""
        this.nickname = json.getStringOrNull("nikname") ?: ""
        this.age = json.getStringOrNull("data_birth") ?: ""
        this.club = json.getStringOrNull("club") ?: ""
        // The JSON double is narrowed to Float for storage and parceling.
        this.weight = json.getDoubleOrNull("weight")?.toFloat()
        this.height = json.getDoubleOrNull("height")?.toFloat()
        this.isChampion = json.getBooleanOrNull("champion") ?: false

        val photoJson = json.getJSONObjectOrNull("photo")
        // Only the "original" size of the photo object is kept, and the URL stays null if either
        // level is absent.
        this.photoUrl = photoJson?.getStringOrNull("original")

        // Record is formatted as "victories-losses-draws"
        json.getStringOrNull("record")?.let { record ->
            val components = record.split('-')
            // Each part is parsed independently. For example "12-3-1" gives 12, 3 and 1, "12-x-1"
            // leaves loss at 0, and a fourth part is ignored.
            components.forEachIndexed { index, stringValue ->
                val value = try {
                    stringValue.toInt()
                } catch (e: Exception) {
                    null
                } ?: return@forEachIndexed

                when (index) {
                    0 -> victory = value
                    1 -> loss = value
                    2 -> draw = value
                    else -> return@forEachIndexed
                }
            }
        }

        json.getJSONObjectOrNull("promotion")?.let { promotionNode ->
            promotionsIds.clear()
            // Keys are sorted as strings, so key "10" is visited before "2" and the ids are added
            // in that order. Entries whose values are not ints are skipped.
            promotionNode.keys().asSequence().toList().sorted().forEach { key ->
                promotionNode.getIntOrNull(key)?.let { promotionId ->
                    promotionsIds.add(promotionId)
                }
            }
        }

        linkVK = json.getStringOrNull("vk")
        linkFB = json.getStringOrNull("fb")
        linkSherdog = json.getStringOrNull("sherdog")

        // The raw comma-separated string is split without trimming, so "a, b" yields "a" and " b".
        tags = json.getStringOrNull("tags")?.split(',') as? ArrayList<String> ?: arrayListOf()
    }

    /**
     * A linear scan of promotionsIds, which returns false when the list is empty.
     */
    open fun isPromotion(promotionId: Int): Boolean {
        return promotionsIds.any { it == promotionId }
    }
}
