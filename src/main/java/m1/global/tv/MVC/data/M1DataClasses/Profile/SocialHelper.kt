/*
 * Base for per-network login helpers. It holds a user's id, names, photo URL and email, and only
 * subclasses can write them. The JSON constructor and toJsonObject use the same five keys, so a
 * helper can be rebuilt from its own output. Subclasses supply the login check, the data refresh
 * and logout.
 */
package m1.global.tv.MVC.data.M1DataClasses.Profile

import m1.global.tv.data.M1DataClasses.getStringOrNull
import org.json.JSONException
import org.json.JSONObject

abstract class SocialHelper {

    var userId: String? = null
        protected set
    var firstName: String? = null
        protected set
    var lastName: String? = null
        protected set
    var photoUrl: String? = null
        protected set
    var email: String? = null
        protected set

    constructor()

    constructor(json: JSONObject) {
        this.userId = json.getStringOrNull("userId")
        this.firstName = json.getStringOrNull("firstName")
        this.lastName = json.getStringOrNull("lastName")
        this.photoUrl = json.getStringOrNull("photoUrl")
        this.email = json.getStringOrNull("email")
    }

    @Throws(JSONException::class)
    open fun toJsonObject(): JSONObject {
        // Android's JSONObject.put removes the key when the value is null, so fields that are
        // still null are left out rather than written as JSON null.
        val json = JSONObject()
        json.put("userId", this.userId)
        json.put("firstName", this.firstName)
        json.put("lastName", this.lastName)
        json.put("photoUrl", this.photoUrl)
        json.put("email", this.email)
        return json
    }

    /**
     * Subclass logout calls this to reset every field to null.
     */
    protected fun clear() {
        this.userId = null
        this.firstName = null
        this.lastName = null
        this.photoUrl = null
        this.email = null
    }

    abstract fun isLoggined(): Boolean

    abstract fun updateUserData(completion: (Boolean) -> Unit)

    abstract fun logout()
}
