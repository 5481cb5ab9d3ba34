/*
 * Turns the "items" object into an ordered list of events. Entries are visited in sorted key
 * order, and each one is parsed independently.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.Event.EventContentData
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull

import org.json.JSONObject

@Suppress("WeakerAccess")
open class EventsBannerData : BannersData {
    var events: ArrayList<EventContentData> = ArrayList()
        protected set

    constructor(json: JSONObject) : super(json) {
        // A missing "items" object aborts construction of the whole banner.
        val jsonEvents = json.getJSONObjectOrNull("items") ?: throw  Exception()

        // Keys are sorted as strings, so "10" comes before "9".
        val timesList = jsonEvents.keys().asSequence().toList().sorted()

        timesList.forEach { key ->

            jsonEvents.getJSONObjectOrNull(key)?.let {
                // Events that fail to parse are skipped
                val data = try {
                    EventContentData(it)
                } catch (e: Exception) {
                    // Skips only this key. Non-object values are skipped silently too.
                    return@forEach
                }
                events.add(data)
            }
        }
    }
}
