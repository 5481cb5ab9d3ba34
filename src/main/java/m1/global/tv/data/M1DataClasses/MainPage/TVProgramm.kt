/*
 * Parses one programme slot from JSON, requiring "start", "stop" and "title" and throwing when any
 * of them is missing or a date fails to parse with dateFromStringOnDefaultFormat. isNow then
 * compares the stored bounds with the current clock. TVBannerData drops entries that throw here.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import java.util.Date

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.checkIsNulls
import m1.global.tv.data.M1DataClasses.dateFromStringOnDefaultFormat
import m1.global.tv.data.M1DataClasses.getStringOrNull

import org.json.JSONObject

class TVProgramm(json: JSONObject) : M1Data() {

    var dateStart: Date; private set
    var dateEnd: Date; private set
    var title: String; private set

    init {
        val dateStartString = getStringOrNull(json, "start")
        val dateEndString = getStringOrNull(json, "stop")
        val titleString = getStringOrNull(json, "title")
        if (checkIsNulls(dateStartString, dateEndString, titleString))
            throw Exception()

        this.dateStart = dateFromStringOnDefaultFormat(dateStartString ?: throw NullPointerException()) ?: throw Exception()
        this.dateEnd = dateFromStringOnDefaultFormat(dateEndString ?: throw NullPointerException()) ?: throw Exception()
        this.title = titleString ?: throw Exception()
    }

    /**
     * The interval is half-open: with start 10:00 and end 11:00, this is true at 10:00 and false
     * at 11:00.
     */
    val isNow: Boolean
        get() {
            val now = Date()
            return (this.dateStart.time <= now.time && this.dateEnd.time > now.time)
        }
}
