/*
 * A content item built either from a server JSON object or from a Parcel, and written back to a
 * Parcel to pass between Android components. The JSON constructor requires id and title and gives
 * every other field a fallback. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order. Most properties are open for subclasses, and their setters are
 * internal to the module.
 */
package m1.global.tv.data.M1DataClasses

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.RequiresApi
import java.io.Serializable
import java.util.Date
import kotlin.jvm.functions.Function3
import org.json.JSONObject

open class M1ContentData : M1Data, Parcelable, Cloneable, Serializable {

    /**
     * A missing or wrongly typed id or title throws a plain Exception, so no object is built for
     * that JSON.
     */
    constructor(json: JSONObject): super() {
        val id = json.getIntOrNull("id")
        val title = json.getStringOrNull("title")

        if (id == null || title == null) {
            throw Exception()
        }

        this.id = id
        this.title = title
        this.teaser = json.getStringOrNull("teaser") ?: ""
        this.categoryTitle = json.getStringOrNull("cat_title") ?: ""
        this.slug = json.getStringOrNull("slug") ?: ""

        // The cover image takes priority, and photo.original is tried only when some link of the
        // cover chain is null. With neither present, thumbUrl stays empty. The let block returns
        // Unit rather than null, so run never follows a found cover.
        json.getJSONObjectOrNull("img")?.getJSONObjectOrNull("cover")?.getStringOrNull("original")?.let {
            this.thumbUrl = it
        } ?: run {
            json.getJSONObjectOrNull("photo")?.getStringOrNull("original")?.let {
                this.thumbUrl = it
            }
        }

        // An unparseable date keeps the Date(0) default instead of failing construction.
        json.getStringOrNull("date_pub")?.let {
            this.datePublication = dateFromStringOnDefaultFormat(it) ?: this.datePublication
        }

        // A missing like count becomes 0. isLiked has no JSON source here and stays false.
        this.likesConunt = json.getIntOrNull("like") ?: 0
    }

    open var id: Int = 0
        internal set
    open var isLiked: Boolean = false
        internal set
    open var likesConunt: Int = 0
        internal set
    open var title: String = ""
        internal set
    open var teaser: String = ""
        internal set
    open var thumbUrl: String = ""
        internal set
    open var categoryTitle: String = ""
        internal set
    @RequiresApi(26)
    var datePublication: Date = Date(0)
        internal set
    var slug: String = ""
        internal set
    open val shareUrl: String
        get() = "https://videos.sample-league.example/$slug.html"

    /**
     * M1Data reads nothing from the parcel, so reading starts here. The order must match
     * writeToParcel: id, title, teaser, thumbUrl, categoryTitle, date as epoch milliseconds, slug,
     * likesConunt, then isLiked as 1 or 0.
     */
    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readInt()
        title = parcel.readString()
        teaser = parcel.readString()
        thumbUrl = parcel.readString()
        categoryTitle = parcel.readString()
        datePublication = Date(parcel.readLong())
        slug = parcel.readString()
        likesConunt = parcel.readInt()
        isLiked = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(teaser)
        parcel.writeString(thumbUrl)
        parcel.writeString(categoryTitle)
        parcel.writeLong(datePublication.time)
        parcel.writeString(slug)
        parcel.writeInt(likesConunt)
        parcel.writeInt(if (isLiked) {1} else {0})
    }

    /**
     * Object.clone copies fields one by one, so the clone shares the original's Date instance.
     */
    public override fun clone(): M1ContentData {
        return super.clone() as M1ContentData
    }

    override fun describeContents(): Int {
        return 0
    }

    open fun setLike(isLike: Boolean, completion: Function3<String, Int, Boolean, Void>) {

    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<M1ContentData> {

        override fun createFromParcel(parcel: Parcel): M1ContentData {
            return M1ContentData(parcel)
        }

        override fun newArray(size: Int): Array<M1ContentData?> {
            return arrayOfNulls(size)
        }

    }
}
