/*
 * Wraps one TV provider's image URL; the constructor throws when "photo_url" is missing.
 */
package m1.global.tv.data.M1DataClasses.MainPage

import m1.global.tv.data.M1DataClasses.M1Data
import m1.global.tv.data.M1DataClasses.getStringOrNull

import org.json.JSONObject

class TVProvider(json: JSONObject) : M1Data() {
    var photoUrl: String; private set

    init {
        val photoUrl = getStringOrNull(json, "photo_url")
        if (photoUrl == null)
            throw Exception()
        this.photoUrl = photoUrl
    }
}
