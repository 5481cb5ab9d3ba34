/*
 * Builds an event record from a server JSON object and lets it cross Android component boundaries
 * as a Parcelable. The JSON constructor rejects events missing content, place, data_time or
 * promoution_id, and turns optional flags and ids into defaults or nulls. The related video,
 * medival video and news lists are each looked up in the shared M1GlobalData caches on first
 * access and kept afterwards. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, with -1 standing for a null date or category.
 */
package m1.global.tv.data.M1DataClasses.Event

import android.os.Parcel
import android.os.Parcelable

import java.util.Calendar
import java.util.Date

import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import m1.global.tv.data.M1DataClasses.dateFromStringOnDefaultFormat
import m1.global.tv.data.M1DataClasses.M1ContentData
import m1.global.tv.data.M1DataClasses.News.NewsContentData
import m1.global.tv.data.M1DataClasses.News.findNews
import m1.global.tv.data.M1DataClasses.Video.VideoContentData
import m1.global.tv.data.M1DataClasses.Video.videoAtCategoryId
import m1.global.tv.data.M1GlobalData

import org.json.JSONObject

open class EventContentData : M1ContentData {

    var shortTitle: String? = null
            private set
    var content: String = ""
            private set
    var place: String = ""
            private set
    var dateStartEvent: Date? = null
            private set
    var promotionId: Int = 0
            private set
    var photoUrl: String? = null
            private set
    var isNow: Boolean = false
            private set
    /**
     * Ids of related news, in the order of the sorted relation_news keys; the news property
     * resolves them against the shared news store.
     */
    private var newsIds: MutableList<Int> = ArrayList()
    var categoryId2: Int? = null
            private set
    var streamUrl: String? = null
            private set
    var buttonTitle: String = ""
            private set
    var ticketUrl: String? = null
            private set
    var secondBeforeStartEvent: Int = 0
            private set
    /**
     * An absolute moment taken from the device clock when the object is parsed; for example, a
     * time_start of 90 gives now plus 90,000 ms.
     */
    var dateStartEventFromSecondsBefore: Date? = null
            private set

    val yearStartEvent: Int?
        get() {
            // With no start date there is no year; otherwise the year comes from the default
            // Calendar, so it follows the device time zone.
            this.dateStartEvent ?: return null

            val calendar = Calendar.getInstance()
            calendar.time = this.dateStartEvent!!

            return calendar.get(Calendar.YEAR)
        }

    var isLive: Boolean = false
            private set

    private var fightsJSON: JSONObject? = null

    // Вспомогательные поля
    private var _video: List<VideoContentData>? = null
    val video: List<VideoContentData>
        get() {
            // Cached after the first read, so later changes to the shared video list are not seen
            // here. A null categoryId2 caches an empty list.
            if (this._video == null) {
                val getVideo: List<VideoContentData> = if (null != this.categoryId2) {
                    M1GlobalData.shared.videos.videoAtCategoryId(this.categoryId2!!)
                } else {
                    mutableListOf()
                }

                this._video = getVideo
            }
            return this._video!!
        }
    private var _medivalVideo: MutableList<VideoContentData>? = null
    val medivalVideo: MutableList<VideoContentData>
        get() {
            // Built once by filtering video on isMedival. The same mutable list is returned each
            // time, so a caller's edits change the cached value.
            if (this._medivalVideo == null) {
                this._medivalVideo = mutableListOf()
                for (video in this.video) {
                    if (video.isMedival) {
                        this._medivalVideo?.add(video)
                    }
                }
            }
            return this._medivalVideo!!
        }
    private var _news: List<NewsContentData>? = null
    val news: List<NewsContentData>
        get() {
            if (this._news == null) {
                // Resolved once from the shared news store using newsIds, then cached.
                this._news = M1GlobalData.shared.news.findNews(this.newsIds)
            }
            return this._news!!
        }
    private var _fights: MutableList<FightContentData>? = null
    val fights: MutableList<FightContentData>
        get() {
            val fightsJSON = this.fightsJSON
            // Without fights JSON, or before any fighters are loaded, nothing is cached. A later
            // call made after the fighters arrive can still build the list.
            if (fightsJSON == null || M1GlobalData.shared.fighters.size == 0) {
                return this._fights ?: mutableListOf()
            }

            if (this._fights == null) {
                this._fights = mutableListOf()

                val keys = mutableListOf<String>()
                val allKeys = fightsJSON.keys()
                allKeys.forEach { keys.add(it) }
                // Keys are sorted as strings, so "10" comes before "2".
                keys.sort()

                // Бои пока не собираются из id бойцов, id только читаются
                val result = mutableListOf<FightContentData>()
                keys.forEach { key ->
                    val item = fightsJSON.getJSONObjectOrNull(key)
                    val id1 = item?.getIntOrNull("0")
                    val id2 = item?.getIntOrNull("1")
                }
            }

            return this._fights!!
        }

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        val content = jsonObject.getStringOrNull("content")
        val place = jsonObject.getStringOrNull("place")
        val dateTimeStartEvent = jsonObject.getStringOrNull("data_time")
        val promotionId = jsonObject.getIntOrNull("promoution_id")
        // Any missing required field throws a plain Exception out of the constructor. A caller
        // parsing a list has to catch it in order to skip that event.
        if (content == null || place == null || dateTimeStartEvent == null || promotionId == null) {
            throw Exception()
        }

        this.content = content!!
        this.place = place!!
        this.shortTitle = jsonObject.getStringOrNull("short_title")
        this.dateStartEvent = dateFromStringOnDefaultFormat(dateTimeStartEvent!!)
        this.promotionId = promotionId!!
        // A missing "now" flag means false. "is_live" below is handled the same way.
        var bool = jsonObject.getBooleanOrNull("now")
        if (bool == null) {
            bool = false
        }
        this.isNow = bool!!
        this.buttonTitle = jsonObject.getStringOrNull("button_title") ?: ""
        this.ticketUrl = jsonObject.getStringOrNull("ticket_url")
        this.streamUrl = jsonObject.getStringOrNull("stream_url")
        bool = jsonObject.getBooleanOrNull("is_live")
        if (bool == null) {
            bool = false
        }
        this.isLive = bool!!

        // This uses getJSONObject rather than the OrNull helper, so a missing or non-object
        // "fights" value throws a JSONException, which makes this key required as well.
        this.fightsJSON = jsonObject.getJSONObject("fights")

        var sbse = jsonObject.getIntOrNull("time_start")
        if (sbse == null) {
            sbse = 0
        }
        this.secondBeforeStartEvent = sbse!!
        if (this.secondBeforeStartEvent != 0) {
            // The multiplication is done in Long arithmetic. Int arithmetic would overflow past
            // 2,147,483 seconds, about 24.8 days.
            this.dateStartEventFromSecondsBefore = Date(Date().time + this.secondBeforeStartEvent * 1000L)
        }

        this.categoryId2 = jsonObject.getIntOrNull("category_id2")

        val photo = jsonObject.getJSONObjectOrNull("photo")
        if (photo != null) {
            // Only the "original" URL is taken from the photo object.
            this.photoUrl = photo.getStringOrNull("original")
        }

        val relationNews = jsonObject.getJSONObjectOrNull("relation_news")
        if (relationNews != null) {
            val keys = mutableListOf<String>()
            val allKeys = relationNews.keys()
            allKeys.forEach { keys.add(it) }
            // Values follow the string order of the keys, and non-integer values are dropped. For
            // example, {"2":15,"10":7} becomes [7, 15].
            keys.sort()

            val mKeys = mutableListOf<Int>()
            keys.forEach { key ->
                val value = relationNews.getIntOrNull(key)
                if (value != null) {
                    mKeys.add(value)
                }
            }

            this.newsIds = mKeys
        }
    }

    /**
     * Parcelable
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, or every
     * later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Сначала записываем в parcel переменные и их значения, которые будем передавать
        parcel.writeString(this.shortTitle)
        parcel.writeString(this.content)
        parcel.writeString(this.place)
        // -1 marks a null date, and the Parcel constructor turns it back into null.
        parcel.writeLong(this.dateStartEvent?.time ?: -1)
        parcel.writeInt(this.promotionId)
        parcel.writeString(this.photoUrl)
        parcel.writeInt(if (this.isNow) 1 else 0)
        // A null category is written as -1. The reader maps any negative value to null, so a
        // negative id would not survive the round trip.
        parcel.writeInt(this.categoryId2 ?: -1)
        parcel.writeString(this.streamUrl)
        parcel.writeString(this.buttonTitle)
        parcel.writeString(this.ticketUrl)
        parcel.writeInt(if (this.isLive) 1 else 0)
        parcel.writeList(this.newsIds)
        // The fights JSON travels as text and is parsed again on the reading side.
        parcel.writeString(this.fightsJSON.toString())
        parcel.writeInt(this.secondBeforeStartEvent)
        parcel.writeLong(this.dateStartEventFromSecondsBefore?.time ?: -1)
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Читаем все по порядку как записывали
        this.shortTitle = parcel.readString()
        this.content = parcel.readString()
        this.place = parcel.readString()
        this.dateStartEvent = parcel.readLong().let {
            if (it == -1L) null else Date(it)
        }
        this.promotionId = parcel.readInt()
        this.photoUrl = parcel.readString()
        this.isNow = parcel.readInt() == 1
        this.categoryId2 = parcel.readInt().let {
            if (it < 0) null else it
        }
        this.streamUrl = parcel.readString()
        this.buttonTitle = parcel.readString() ?: ""
        this.ticketUrl = parcel.readString()
        this.isLive = parcel.readInt() == 1
        this.newsIds = mutableListOf()
        parcel.readList(this.newsIds, null)
        this.fightsJSON = parcel.readString().let {
            JSONObject(it!!)
        }
        this.secondBeforeStartEvent = parcel.readInt()
        // The stored absolute time is restored rather than recomputed from secondBeforeStartEvent,
        // so the target moment stays the same across transfers.
        this.dateStartEventFromSecondsBefore = parcel.readLong().let {
            if (it == -1L) null else Date(it)
        }
    }

    /**
     * Android locates this companion as CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<EventContentData> {
        override fun createFromParcel(parcel: Parcel): EventContentData {
            return EventContentData(parcel)
        }

        override fun newArray(size: Int): Array<EventContentData?> {
            return arrayOfNulls(size)
        }
    }
    // End Parcelable
}
