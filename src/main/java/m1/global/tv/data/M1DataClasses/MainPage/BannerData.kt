/*
 * Builds a main-page banner from JSON on top of the base banner fields. It reads a content type
 * code, the original photo URL and a "redirect_id" whose meaning depends on that type.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import java.net.URL

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getIntOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import m1.global.tv.data.M1DataClasses.getUrlOrNull

import org.json.JSONObject

@Suppress("WeakerAccess")
class BannerData : BannersData {
    var contentType: M1Data.TypeContent = M1Data.TypeContent.UNKNOWN
        private set
    var photoUrl: URL? = null
        private set
    var link: String? = null
        private set
    var redirectUrl: Int = 0
        private set

    constructor(json: JSONObject) : super(json) {
        val contentTypeCode = json.getIntOrNull("content_type")
        if (contentTypeCode != null) {
            // A code that TypeContent.code does not recognise falls back to UNKNOWN, and a missing
            // key leaves the default UNKNOWN.
            contentType = M1Data.TypeContent.code(contentTypeCode) ?: M1Data.TypeContent.UNKNOWN
        }

        val photoJson = json.getJSONObjectOrNull("photo")
        photoUrl = photoJson?.getUrlOrNull("original")

        // This branch depends on contentType already being parsed above. Web pages keep
        // "redirect_id" as the string link, and every other type reads it as an integer, with 0
        // when it is absent.
        if (contentType == M1Data.TypeContent.WEB_PAGE) {
            link = json.getStringOrNull("redirect_id")
        } else {
            redirectUrl = json.getIntOrNull("redirect_id") ?: 0
        }

    }
}
