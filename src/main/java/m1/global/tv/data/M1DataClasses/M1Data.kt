/*
 * A base Parcelable for content types that carries no state of its own. Its Parcel constructor
 * reads nothing and writeToParcel writes nothing, so a subclass can call super(parcel) and then
 * handle all of its own fields. TypeContent links each content kind's numeric code and string key
 * to the data class that models it, where one exists.
 */
package m1.global.tv.data.M1DataClasses

import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KClass
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.Fighter.FighterContentData
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.data.M1DataClasses.Video.VideoContentData

open class M1Data : Parcelable {

    enum class TypeContent(val code: Int, val string: String, val cls: KClass<*>?) {

        UNKNOWN(0, "unknown", M1Data::class),
        VIDEO(1, "video", VideoContentData::class),
        NEWS(2, "news", NewsContentData::class),
        WEB_PAGE(3, "webview", null),
        FIGHTER(4, "fighters", FighterContentData::class),
        EVENT(5, "calendar_sobity", EventContentData::class),
        LIVE_STREAM(6, "liveStream", null),
        MAIN_PAGE(7, "main", null),
        FAQ(8, "appfaq", null),
        VIDEO_SORTED(9, "video.sorted", null);

        companion object {

            /**
             * Every code and string is distinct, so at most one entry matches. An unknown value
             * returns null, not UNKNOWN.
             */
            fun str(string: String): TypeContent? {
                return TypeContent.values().filter { it.string == string }.firstOrNull()
            }

            fun code(num: Int): TypeContent? {
                return TypeContent.values().filter { it.code == num }.firstOrNull()
            }

            /**
             * Entries with a null class never match, because the argument cannot be null. Passing
             * M1Data::class returns UNKNOWN.
             */
            fun cls(cls: KClass<*>): TypeContent? {
                return TypeContent.values().filter { it.cls == cls }.firstOrNull()
            }

        }

    }

    constructor() { }

    constructor(parcel: Parcel)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) { }

    companion object CREATOR : Parcelable.Creator<M1Data> {

        override fun createFromParcel(parcel: Parcel): M1Data {
            return M1Data(parcel)
        }

        override fun newArray(size: Int): Array<M1Data?> {
            return arrayOfNulls(size)
        }

    }
}
