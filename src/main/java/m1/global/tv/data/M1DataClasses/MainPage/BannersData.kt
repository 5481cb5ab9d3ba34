/*
 * Parent of all main-page banner types. It parses the shared block title and the main aspect
 * ratio.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getDoubleOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull

import org.json.JSONObject

@Suppress("WeakerAccess")
open class BannersData : M1Data {
    var aspectRatio: Float = 0.7f
    var title: String? = null
        private set

    constructor(json: JSONObject) {
        // If "mainAspectRatio" is missing, the ratio is 0.7. Otherwise the JSON double is narrowed
        // to Float.
        aspectRatio = (json.getDoubleOrNull("mainAspectRatio") ?: 0.7).toFloat()
        title = json.getStringOrNull("block_title")
    }
}
