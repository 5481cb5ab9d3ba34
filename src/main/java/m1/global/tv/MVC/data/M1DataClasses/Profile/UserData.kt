/*
 * Keeps the signed-in user's profile and credentials, sends them to the server's auth endpoints
 * and stores them through the shared cache. Public signIn, signUp and resetPassword each fetch a
 * signature with loadSignature first and send it in their request. A successful signIn stores the
 * credentials, copies the user_info object into the private fields, then rewrites the cache. Name
 * and avatar are read from the M1 fields or from a social helper, chosen by typeLoggined, which is
 * computed again on every read. The companion object holds form validators that return a localized
 * error text, or null when the input passes.
 */
package m1.global.tv.MVC.data.M1DataClasses.Profile

import m1.global.tv.R
import m1.global.tv.data.Helper.Cache
import m1.global.tv.data.Helper.M1ServerManager
import m1.global.tv.data.Helper.M1ServerManager.M1ServerManagerError
import m1.global.tv.data.Helper.ServerManager.ServerManagerError
import m1.global.tv.data.M1DataClasses.getBooleanOrNull
import m1.global.tv.data.M1DataClasses.getJSONObjectOrNull
import m1.global.tv.data.M1DataClasses.getStringOrNull
import m1.global.tv.data.M1GlobalData
import m1.global.tv.getString
import org.json.JSONObject

class UserData() {

    /**
     * Set only by a sign-in without a social type and reset by clear; it decides typeLoggined
     * ahead of both helpers.
     */
    private var isLogginedFromM1: Boolean = false
    var isSubscribed: Boolean = false
        private set
    var login: String? = null
        private set
    var pass: String? = null
        private set
    var email: String? = null
        private set
    private var _firstName: String? = null
    private var _lastName: String? = null
    var nickname: String? = null
        private set
    private var _avatarUrl: String? = null
    var phone: String? = null
        private set


    var vkHelper : VKHelper = VKHelper()
        private set


    var fbHelper : FBHelper = FBHelper()
        private set

    /**
     * Checked in fixed priority: the M1 flag wins, then Facebook, then VK. If both helpers report
     * a login, the result is FACEBOOK.
     */
    val typeLoggined: TypeLoggined
        get() = if (this.isLogginedFromM1) {
            TypeLoggined.M1_GLOBAL
        } else if (fbHelper.isLoggined()) {
            TypeLoggined.FACEBOOK
        } else if (vkHelper!!.isLoggined()) {
            TypeLoggined.VKONTAKTE
        } else {
            TypeLoggined.NONE
        }

    val isLoggined: Boolean
        get() = typeLoggined !== TypeLoggined.NONE

    /**
     * Unlike email or phone, the names and avatar come from the active source. For FACEBOOK the
     * helper's values are returned even when the private M1 fields hold older data.
     */
    val firstName: String?
        get() = when (typeLoggined) {
            TypeLoggined.M1_GLOBAL -> _firstName
            TypeLoggined.FACEBOOK -> fbHelper!!.firstName
            TypeLoggined.VKONTAKTE -> vkHelper!!.firstName
            else -> null
        }

    val lastName: String?
        get() = when (typeLoggined) {
            TypeLoggined.M1_GLOBAL -> _lastName
            TypeLoggined.FACEBOOK -> fbHelper!!.lastName
            TypeLoggined.VKONTAKTE -> vkHelper!!.lastName
            else -> null
        }

    val avatarUrl: String?
        get() = when (typeLoggined) {
            TypeLoggined.M1_GLOBAL -> _avatarUrl
            TypeLoggined.FACEBOOK -> fbHelper!!.photoUrl
            TypeLoggined.VKONTAKTE -> vkHelper!!.photoUrl
            else -> null
        }


    fun signInWithFacebook(completion: (ServerManagerError?) -> Void?) {
        // Not implemented.
    }

    fun signInWithTwitter(completion: (ServerManagerError?) -> Void?) {
        // Not implemented.
    }

    fun signInWithVK(completion: (ServerManagerError?) -> Void?) {
        // Not implemented.
    }

    /**
     * Fetches a fresh signature and then runs the private overload. A null signature with no error
     * is reported as unknownError, so completion is called exactly once on every branch.
     */
    fun signIn(username: String, password: String, typeSocial: TypeLoggined? = null, socialId: String? = null, additionalParams: MutableList<Pair<String, String>>?= null, completion: (ServerManagerError?) -> Unit)
    {
        this.loadSignature { signature, error ->
            when{
                error != null -> { completion(error) }
                (signature != null) -> { this.signIn(username, password, signature, typeSocial, socialId, additionalParams, completion) }
                else -> { completion(ServerManagerError(ServerManagerError.unknownError, 0)) }
            }
        }
    }

    /**
     * Takes an already fetched signature, so signUp can sign in without a second signature
     * request.
     */
    private fun signIn(username: String, password: String, signature: String, typeSocial: TypeLoggined? = null, socialId: String? = null, additionalParams: MutableList<Pair<String, String>>? = null, completion: (ServerManagerError?) -> Unit)
    {

        with(M1ServerManager()){

            this.path = "api/method/auth.login"
            // Every login request carries this fixed query parameter, on top of the POST fields
            // below.
            getParams = mutableMapOf("environment" to "debug")

            postParams = mutableMapOf("email" to username,
                                      "password" to password,
                                      "signature" to signature)
            // The social fields are sent only when given. additionalParams come last, so they
            // overwrite any key already set, such as "email".
            typeSocial?.let      { postParams.put("network", it.string) }
            socialId?.let        { postParams.put("social_id", it) }
            additionalParams?.let{ list -> list.forEach { postParams.put(it.first,it.second) } }

            downloadResponse { json, error ->

                when{
                    error != null -> { completion(error) }

                    (json != null) -> {
                        // Credentials are stored before parseUser runs, so they stay set even when
                        // user_info is missing. For a locked account, logOut clears them again.
                        this@UserData.login = username
                        this@UserData.pass = password
                        if (typeSocial == null) { this@UserData.isLogginedFromM1 = true }

                        json.parseUser(completion)
                        // Runs after parseUser has already called completion, so the cache is
                        // written after the caller is told. On a locked account this saves the
                        // state that clear left.
                        this@UserData.saveToCache()
                    }

                    else -> completion(ServerManagerError(ServerManagerError.emptyData, 0))
                }
            }
        }
    }

    /**
     * Refreshes the profile by signing in again with the stored email and password. The caller
     * must already be logged in with both values present; otherwise it fails at once with
     * emptyData.
     */
    fun updateUserData(additionalParams: MutableList<Pair<String, String>>? = null, completion: (ServerManagerError?) -> Unit)
    {
        if (!this.isLoggined || this.email == null || this.pass == null) {
            completion(ServerManagerError(ServerManagerError.emptyData, 0))
            return
        }

        // email is sent as the username. For M1_GLOBAL the type is non-null, so the inner signIn
        // leaves the M1 flag as it is; it was already true for this type to be chosen.
        this.signIn(this.email!!,
                    this.pass!!    ,
                    this.typeLoggined ,
                    when(this.typeLoggined){
                        TypeLoggined.VKONTAKTE  -> vkHelper?.userId
                        TypeLoggined.FACEBOOK   -> fbHelper?.userId
                        else                    -> null
                    },
                    additionalParams,
                    completion)
    }

    /**
     * Registers and then signs in, reusing the same signature for both requests. additionalParams
     * are not passed to the sign-in that follows.
     */
    fun signUp( username   : String,
                password   : String,
                firstName  : String,
                lastName   : String,
                nickname   : String? = null,
                typeSocial : TypeLoggined? = null,
                socialId   : String? = null,
                completion : (ServerManagerError?) -> Unit  )
    {
        this.loadSignature { signature, error ->

            when
            {
                error != null -> { completion(error) }
                (signature != null) -> {
                    with(M1ServerManager())
                    {
                        this.path = "api/method/auth.signup"

                        // The one password is sent as both confirmation fields, so the server's
                        // match check always passes; checkPassword is where a mismatch is caught.
                        postParams = mutableMapOf("email" to username, "password1" to password, "password2" to password, "signature" to signature,
                        "firstname" to firstName, "lastname" to lastName)
                        nickname?.let { postParams.put("nickname", it) }
                        typeSocial?.let { postParams["network"] = it.string }
                        socialId?.let { postParams["social_id"] = it }
                        downloadResponse { json, error ->

                            // Error 101 does not stop the sign-in that follows.
                            when {
                                (error != null) -> {
                                    // Any error other than 101 ends the flow here. On 101 the code
                                    // goes on to sign in with the same credentials.
                                    if (error.errorCode != 101) {
                                        completion(error)
                                        return@downloadResponse
                                    }
                                }
                            }
                            this@UserData.signIn(username,
                                                 password      ,
                                                 signature     ,
                                                 typeSocial    ,
                                                 socialId ) { error ->
                                when
                                {
                                    (error != null) -> {
                                        completion(error)
                                        return@signIn
                                    }
                                    else -> { completion(null) }
                                }
                            }
                        }
                    }
                }
            else -> { completion(ServerManagerError(ServerManagerError.unknownError, 0)) }
            }
        }
    }

    /**
     * Calls completion with either an error or the server's success_text. That text may be null
     * even when no error is reported.
     */
    fun resetPassword(email: String, completion: (ServerManagerError?, String?) -> Unit)
    {

        this.loadSignature { signature, error ->

            when{

                error != null       -> { completion(error, null) }

                (signature != null) -> {

                    val manager = M1ServerManager()
                    with(manager){
                        this.path = "api/method/auth.restore"
                        postParams = mutableMapOf( "signature" to signature,
                                                   "email" to email )
                        downloadResponse { json, error ->

                            when{
                                error != null -> { completion(error, null) }
                                else -> { completion(null, json?.getStringOrNull("success_text")) }
                            }
                        }
                    }
                }

                else -> { completion(ServerManagerError(ServerManagerError.unknownError, 0), null) }
            }
        }
    }

    /**
     * The signature comes from the signup_fields endpoint, and every auth call here depends on it.
     */
    fun loadSignature(completion: (String?, ServerManagerError?) -> Unit)
    {
        with(M1ServerManager()){
            this.path = "api/method/auth.signup_fields"

            this.downloadResponse { json, error ->
                when{
                    // When json is null or lacks "signature", the inner lets yield null and the
                    // elvis reports errorAnswer. When the signature is found, completion returns
                    // Unit, which is non-null, so the elvis is skipped.
                    error != null -> { completion(null, error) }
                    else -> { json?.let { json.getStringOrNull("signature")?.let { completion(it, null) }} ?: completion(null, M1ServerManagerError(M1ServerManager.M1ServerManagerError.errorAnswer, 0) )}
                }
            }
        }
    }


    /**
     * typeLoggined is read before clear resets the M1 flag. For an M1 login, neither social
     * helper's logout is called.
     */
    fun logOut() {
        when (typeLoggined) {

            TypeLoggined.VKONTAKTE -> { vkHelper?.logout() }
            TypeLoggined.FACEBOOK  -> { fbHelper?.logout() }
            else -> {}
        }
        clear()
    }


    /**
     * Resets the profile fields and persists the empty state. The helper objects themselves are
     * not replaced here.
     */
    private fun clear() {
        this.isLogginedFromM1 = false
        this.isSubscribed = false
        this.login = null
        this.pass = null
        this.email = null
        _firstName = null
        _lastName = null
        this.nickname = null
        _avatarUrl = null
        this.phone = null
        this.saveToCache()
    }

    /**
     * Keys must match those read by loadFromCache. With org.json, putting a null value leaves the
     * key out of the object. nickname and isSubscribed are not stored.
     */
    fun saveToCache() {
        val json = JSONObject()
        json.put("_firstName", this._firstName)
        json.put("_lastName", this._lastName)
        json.put("_avatarUrl", this._avatarUrl)
        json.put("email", this.email)
        json.put("login", this.login)
        json.put("pass", this.pass)
        json.put("phone", this.phone)
        json.put("isLogginedFromM1", this.isLogginedFromM1)
        json.put("vkHelper", this.vkHelper.toJsonObject())
        json.put("fbHelper", this.fbHelper.toJsonObject())

        Cache.shared.saveJson(M1GlobalData.context, "UserData", json){}
    }

    /**
     * A missing cache entry gives a null json, which sets every field to null and the flag to
     * false. Each helper is replaced only when its stored object exists; otherwise the current
     * helper is kept.
     */
    fun loadFromCache(completion: () -> Unit?) {

        Cache.shared.loadJson(M1GlobalData.context, "UserData") {  json ->
            this._firstName = json?.getStringOrNull("_firstName")
            this._lastName = json?.getStringOrNull("_lastName")
            this._avatarUrl = json?.getStringOrNull("_avatarUrl")
            this.email = json?.getStringOrNull("email")
            this.login = json?.getStringOrNull("login")
            this.pass = json?.getStringOrNull("pass")
            this.phone = json?.getStringOrNull("phone")
            // A missing or non-boolean value counts as not logged in through M1.
            this.isLogginedFromM1 = json?.getBooleanOrNull("isLogginedFromM1") ?: false
            json?.getJSONObjectOrNull("vkHelper")?.let {
                this.vkHelper = VKHelper(it)
            }
            json?.getJSONObjectOrNull("fbHelper")?.let {
                this.fbHelper = FBHelper(it)
            }
            completion()
        }
    }

    /**
     * Reports exactly one outcome through completion: errorAnswer when user_info is absent, a
     * server error for a locked account, or null after the fields are filled.
     */
    private fun JSONObject.parseUser(completion: (ServerManagerError?) -> Unit)
    {
        // The elvis runs an inline lambda that reports the error and yields null, so the let below
        // is skipped.
        val json = this.getJSONObjectOrNull("user_info") ?:
        {

            completion(M1ServerManagerError(M1ServerManagerError.errorAnswer, 0))
            null
        }()

        json?.let {

            // A missing is_locked field is treated as not locked.
            it.getBooleanOrNull("is_locked")?.let {
                if (it)
                {
                    // Logs out before reporting, so the credentials stored by signIn are cleared.
                    // The message text tells the user that the account is blocked.
                    this@UserData.logOut()
                    completion(M1ServerManagerError(
                            M1ServerManagerError.errorFromServer,
                            0,
                            "Ваша учетная запись заблокирована! Пожалуйста обратитесь к администратору."))
                    return
                }
            }

            _avatarUrl  = it.getJSONObjectOrNull("avatar")?.getStringOrNull("normal")
            email       = it.getStringOrNull("email")
            _firstName  = it.getStringOrNull("firstname")
            _lastName   = it.getStringOrNull("lastname")
            phone       = it.getStringOrNull("phone")
            nickname    = it.getStringOrNull("nickname")
            // Unlike the other fields, this flag is read from the top-level response, not from
            // user_info; if the key is absent it becomes false.
            isSubscribed= this.getBooleanOrNull("subscrebed") ?: false

            completion(null)
            return
        }
    }

    /**
     * num decides the network name. Only FACEBOOK (2) and VKONTAKTE (3) have their own value, and
     * it is sent as the "network" POST field.
     */
    enum class TypeLoggined private constructor(val num: Int) {
        NONE(0),
        M1_GLOBAL(1),
        FACEBOOK(2),
        VKONTAKTE(3),
        TWITTER(4);


        val string: String
            get() = when (num) {
                2 -> "facebook"
                3 -> "vkontakte"
                else -> ""
            }
    }


    companion object {


        /**
         * Splits on single spaces and requires at least two parts. "ab cd" passes and "abcd"
         * fails; a trailing space such as "abcd " also gives two parts and passes.
         */
        fun checkFullNameField(name: String): String? {
            if (name.length == 0)
                return R.string.Full_name_cannot_be_empty.getString
            val words = name.split(*charArrayOf(' '))
            if (words.size < 2)
                return R.string.Full_name_cannot_be_one_word.getString
            return null
        }

        /**
         * The empty check must come first, because first() below throws on an empty string.
         */
        fun checkEmailField(email: String): String? {
            if (email.length == 0)
                return R.string.The_email_field_cannot_be_empty.getString
            if (!checkAllowedCharactersForMail(email))
                return R.string.Prohibited_characters_are_used_in_email.getString

            // Exactly one '@' is required. "a@b@c" splits into three parts and is rejected, and so
            // is a leading dot.
            val strings = email.split(*charArrayOf('@'))
            if (email.first() == '.' || strings.size != 2)
                return R.string.Enter_valid_Email_address.getString

            val domain = strings[1].split(*charArrayOf('.'))
            if (domain.size < 2)
                return R.string.Enter_valid_Email_address.getString

            return null
        }

        /**
         * Rejects anything under six characters first, then any mismatch with the confirmation. An
         * empty string returns the length error.
         */
        fun checkPassword(pass: String, confirmPasword: String): String? {
            if (pass.length < 6)
                return R.string.Password_must_be_6_16_characters.getString

            if (pass != confirmPasword)
                return R.string.Passwords_do_not_match.getString

            return null
        }

        private fun checkAllowedCharactersForMail(email: String): Boolean {

            return checkAllowedCharacters(generateAllowedCharactersForMail(), email)
        }

        /**
         * Checks every character of inStr against the whole list, with no early exit inside
         * forEach. An empty inStr returns true.
         */
        private fun checkAllowedCharacters(allowedCharacters: List<Char>, inStr: String): Boolean {
            for (i in 0 until inStr.length) {
                var find = false
                allowedCharacters.forEach { if (inStr[i] == it) find = true }
                if (!find) return false
            }
            return true
        }

        /**
         * Allows digits, ASCII letters, '.' and '@', so characters such as '-', '_' or '+' make
         * checkEmailField return the prohibited-characters message.
         */
        private fun generateAllowedCharactersForMail(): List<Char> {
            val res: MutableList<Char> = mutableListOf()
            res.addAll(charactersFromInterval('0', '9'))
            res.addAll(charactersFromInterval('A', 'Z'))
            res.addAll(charactersFromInterval('a', 'z'))
            res.add('.')
            res.add('@')
            res.addAll("".toCharArray().asList())
            return res
        }

        /**
         * Both ends are inclusive, so '0' to '9' yields ten characters. The range walks the char
         * codes in order.
         */
        private fun charactersFromInterval(startChar: Char, lastChar: Char): List<Char> {
            val res: MutableList<Char> = mutableListOf()

            for (ch in startChar.toInt()..lastChar.toInt())
                res.add(ch.toChar())

            return res
        }

    }

}
