/*
 * Keeps a signed-in Facebook user's profile in the shared SocialHelper fields. Login state is the
 * presence of a current access token. updateUserData copies id, names and photo from the cached
 * Profile at once, then fetches email with a Graph "me" request and reports through the completion
 * callback. logout ends the SDK session and wipes the fields.
 */
package m1.global.tv.MVC.data.M1DataClasses.Profile

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.login.LoginManager
import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONObject

class FBHelper : SocialHelper {

    constructor(): super()

    constructor(json: JSONObject): super(json)

    override fun isLoggined(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    override fun updateUserData(completion: (Boolean) -> Unit) {
        // Profile can be null; then the earlier id, name and photo values stay, and only email is
        // refreshed.
        val profile = Profile.getCurrentProfile()
        if (profile != null) {
            this.userId = profile.id
            this.firstName = profile.firstName
            this.lastName = profile.lastName
            this.photoUrl = profile.getProfilePictureUri(300, 300).toString()
        }

        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
                // A null result reports false and leaves email as it was, but the profile fields
                // set above remain updated.
                if (`object` == null) {
                    completion(false)
                    return
                }
                this@FBHelper.email = `object`.getStringOrNull("email")
                completion(true)
            }
        })
        val parameters = Bundle()
        // Asks the Graph request for the email field only.
        parameters.putString("fields", "email")
        request.setParameters(parameters)
        // Runs asynchronously, so completion is called from the SDK callback after this method has
        // returned.
        request.executeAsync()
    }

    override fun logout() {
        LoginManager.getInstance().logOut()
        clear()
    }
}
