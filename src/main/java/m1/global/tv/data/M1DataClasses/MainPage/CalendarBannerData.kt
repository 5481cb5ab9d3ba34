/*
 * Extends the events banner with a list aspect ratio and a default photo URL. It can be built from
 * JSON, or from an already-parsed event list, which takes its sizes and photo from the shared
 * calendar settings.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.Event.CalendarData
import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.Event.mainEvent
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import m1.global.tv.data.M1GlobalData

import org.json.JSONObject

@Suppress("WeakerAccess")
open class CalendarBannerData : EventsBannerData {

    open var listAspectRaito: Float = 0.7f
        internal set
    open var defaultPhotoUrl: String? = ""
        internal set

    constructor(json: JSONObject) : super(json) {

        listAspectRaito = json.getDoubleOrNull("listAspectRatio")?.toFloat() ?: 0.7f
        // A missing "zaglushka" key keeps the empty-string default.
        defaultPhotoUrl = json.getStringOrNull("zaglushka") ?: defaultPhotoUrl
    }

    /**
     * This is recomputed from the current events on every access.
     */
    open val mainEvent get() = CalendarData.mainEvent(events)

    // The parent constructor requires an "items" object, so an empty one is supplied here
    constructor(events: ArrayList<EventContentData>) : this(JSONObject().put("items", JSONObject())) {
        // These assignments run after the JSON constructor chain, so they overwrite the 0.7
        // defaults parsed from the empty object.
        this.events = events
        defaultPhotoUrl = M1GlobalData.shared.calendar.defaultPhotoURL
        this.listAspectRaito = M1GlobalData.shared.calendar.aspectRaito
        aspectRatio = M1GlobalData.shared.calendar.mainAspectRaito
    }
}
