/*
 * Fills the shared profile fields for a VK user, and isLoggined asks the VK SDK. updateUserData
 * requests users with the extra photo_max field. On success it copies names and photo from the
 * first element of the "response" array and takes id and email from the current access token.
 * Completion receives true only on that path and false on an empty array or a request error.
 * logout ends the SDK session and then clears the fields.
 */
package m1.global.tv.MVC.data.M1DataClasses.Profile

import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKApi
import com.vk.sdk.api.VKError
import com.vk.sdk.api.VKParameters
import com.vk.sdk.api.VKRequest
import com.vk.sdk.api.VKResponse
import m1.global.tv.data.M1DataClasses.getJSONArrayOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class VKHelper : SocialHelper {

    constructor(): super()

    constructor(json: JSONObject): super(json)

    override fun isLoggined(): Boolean {
        return VKSdk.isLoggedIn()
    }

    override fun updateUserData(completion: (Boolean) -> Unit) {
        // photo_max is the extra field requested here, and it is read back below under the same
        // key.
        val request = VKApi.users().get(VKParameters.from("fields", "photo_max"))
        request.executeWithListener(object : VKRequest.VKRequestListener() {
            override fun onComplete(response: VKResponse?) {
                // The base listener runs first, then the response is parsed.
                super.onComplete(response)
                val responseArray = response?.json?.getJSONArrayOrNull("response")
                // A missing or empty response array reports false to the caller.
                if ((responseArray?.length() ?: 0) == 0) {
                    completion(false)
                    return
                }
                // Only index 0 is read, and any further items are ignored.
                val responseItem = responseArray?.getJSONObject(0)
                // Id and email come from the current token rather than from the response item, so
                // email is whatever the token carries, possibly null.
                this@VKHelper.userId = VKAccessToken.currentToken().userId
                this@VKHelper.firstName = responseItem?.getStringOrNull("first_name")
                this@VKHelper.lastName = responseItem?.getStringOrNull("last_name")
                this@VKHelper.photoUrl = responseItem?.getStringOrNull("photo_max")
                this@VKHelper.email = VKAccessToken.currentToken().email
                completion(true)
            }

            override fun onProgress(progressType: VKRequest.VKProgressType?, bytesLoaded: Long, bytesTotal: Long) {
                super.onProgress(progressType, bytesLoaded, bytesTotal)
            }

            // Request errors report false.
            override fun onError(error: VKError?) {
                super.onError(error)
                completion(false)
            }
        })
    }

    override fun logout() {
        VKSdk.logout()
        clear()
    }

}
