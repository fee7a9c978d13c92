/*
 * Holds the library's entry point: one object that creates, on first use, a single login-screen
 * builder, a single UI-options holder and a single configuration, and keeps them. Builder setters
 * keep their values in memory, and most of them also save the value through PreferenceManager in a
 * background IO coroutine. The launch methods start LoginActivity from an activity or from a plain
 * context. The configuration owns the Room database and application context set up by init; its
 * token, user-info, logout, login-state and account-deletion calls each come as a suspend form run
 * on Dispatchers.IO and as a callback form launched in its own coroutine. SSO.init should run
 * before any other call, because reading ssoConfig first builds a configuration with no context,
 * and init then keeps that one.
 */
package com.miteria.ssolib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.facebook.FacebookSdk
import com.miteria.ssolib.Model.DeleteAccountCallback
import com.miteria.ssolib.Model.DeleteStatus
import com.miteria.ssolib.Model.DeleteSuccessResponse
import com.miteria.ssolib.Model.IsLoggedInCallback
import com.miteria.ssolib.Model.LogoutCallback
import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Model.SSOcallback
import com.miteria.ssolib.Model.UserInfo
import com.miteria.ssolib.Model.UserInfoCallback
import com.miteria.ssolib.Util.FileUtils
import com.miteria.ssolib.Util.LogLevel
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.LoginStatus
import com.miteria.ssolib.Util.ResultWrapper
import com.miteria.ssolib.dataSource.Room.SSODatabase
import com.miteria.ssolib.ui.activity.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Each accessor below creates its instance on first use and returns that same instance afterwards,
 * so state set on the builder, the UI holder or the configuration carries over between calls and
 * screens.
 */
object SSO {

    /**
     * Collects login settings through chained setters; the getters below read them back from the
     * same shared instance that SSO.activity() returns. Most setters also persist their value in a
     * new IO coroutine and return before that save finishes, so several saves may complete in any
     * order.
     */
    class SSOActivityBuilder {

        /**
         * Weak so that the builder, which lives as long as the process, does not keep a finished
         * activity alive; only launch, launchForResult and the one-argument launchEditForResult
         * set it.
         */
        private var activityRef: WeakReference<Activity>? = null
        private var scope: String? = null
        private var callback: SSOcallback? = null
        private var facebookIdValue: String? = null
        private var facebookClientTokenValue: String? = null

        private var googleIdValue: String? = null
        private var sha1Value: String? = null
        private var packageNameValue: String? = null
        private var clientHashValue: String? = null
        private var clientId: String? = null
        private var redirectUrl: String? = null

        fun setScope(scope: String?): SSOActivityBuilder {
            this.scope = scope
            // The scope is saved through the application context from ssoConfig, like the other
            // setters, so it does not depend on a launch method having run.
            CoroutineScope(Dispatchers.IO).launch {
                // If SSO.init has not run, ssoConfig supplies a configuration whose appContext is
                // null, and that null is what reaches the save.
                PreferenceManager.saveScope(ssoConfig.appContext, scope)
            }
            return this
        }

        fun callback(callback: SSOcallback?): SSOActivityBuilder {
            this.callback = callback
            return this
        }

        fun FacebookId(facebookId: String?): SSOActivityBuilder {
            this.facebookIdValue = facebookId

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.saveFacebookId(ssoConfig.appContext, facebookId)
            }
            return this
        }

        /**
         * Kept only in memory: unlike FacebookId, this value is not passed to a preference save.
         */
        fun FacebookClientToken(facebookClientToken: String?): SSOActivityBuilder {
            this.facebookClientTokenValue = facebookClientToken
            return this
        }

        fun GoogleWebClientId(googleId: String?): SSOActivityBuilder {
            this.googleIdValue = googleId

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.saveGoogleId(ssoConfig.appContext, googleId)
            }
            return this
        }

        /**
         * Returns the activity from the most recent launch that recorded one, or null when none
         * did or when that activity has since been garbage-collected.
         */
        internal fun getContext(): Context? = activityRef?.get()

        fun setSha1(sha1: String?): SSOActivityBuilder {
            this.sha1Value = sha1

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.saveSHa1(ssoConfig.appContext, sha1)
            }
            return this
        }

        fun setPackageName(packageName: String?): SSOActivityBuilder {
            this.packageNameValue = packageName

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.savePackage(ssoConfig.appContext, packageName)
            }
            return this
        }

        fun ClientHash(clientHash: String?): SSOActivityBuilder {
            this.clientHashValue = clientHash

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.saveClienthash(ssoConfig.appContext, clientHash)
            }
            return this
        }

        /**
         * A non-null URL replaces ApiConfig.redirectUrl right away for API calls. A null leaves
         * the previous ApiConfig value in place, yet null is still passed to the preference save.
         */
        fun setRedirectURL(redirectUrl: String?): SSOActivityBuilder {
            this.redirectUrl = redirectUrl
            if (redirectUrl != null) ApiConfig.redirectUrl = redirectUrl.orEmpty()
            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.savereDirectUrl(ssoConfig.appContext, redirectUrl)
            }
            return this
        }

        /**
         * Same pattern as setRedirectURL: ApiConfig.clientId changes only for a non-null id, and
         * the save runs either way.
         */
        fun setClientid(clientId: String?): SSOActivityBuilder {
            this.clientId = clientId
            if (clientId != null) ApiConfig.clientId = clientId.orEmpty()

            CoroutineScope(Dispatchers.IO).launch {
                PreferenceManager.saveClientId(ssoConfig.appContext, clientId)
            }
            return this
        }

        val clientid: String? get() = clientId
        val clientHash: String? get() = clientHashValue
        val ssoScope: String? get() = scope
        val ssOcallback: SSOcallback? get() = callback
        val facebookId: String? get() = facebookIdValue
        val facebookClientToken: String? get() = facebookClientTokenValue
        val googleId: String? get() = googleIdValue
        val sha1: String? get() = sha1Value
        val packageName: String? get() = packageNameValue
        val redirectURL: String? get() = redirectUrl

        /**
         * Starts the login screen as an ordinary activity with no result expected.
         */
        fun launch(activity: Activity) {
            this.activityRef = WeakReference(activity)
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }

        /**
         * Marks the request as an edit through the "from" extra. The result arrives in the
         * caller's onActivityResult under request code 9001, the same code launchForResult uses,
         * so the request code alone does not tell the two apart.
         */
        fun launchEditForResult(activity: Activity) {
            this.activityRef = WeakReference(activity)
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java)
                .putExtra("from", "edit"), 9001)
        }

        /**
         * For callers without an activity: Android requires FLAG_ACTIVITY_NEW_TASK when starting
         * an activity from a non-activity context, and the second flag keeps the screen out of the
         * recents list. The stored activity reference is not updated here, so getContext keeps
         * returning whatever an earlier launch set.
         */
        fun launchfromBackground(context: Context) {
            val yourIntent = Intent()
            yourIntent.setClass(context, LoginActivity::class.java)
            yourIntent.action = LoginActivity::class.java.name
            yourIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            context.startActivity(yourIntent)
        }

        fun launchForResult(activity: Activity) {
            this.activityRef = WeakReference(activity)
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 9001)
        }

        /**
         * Defaults to OFF; the Logger itself changes only when setLogLevel receives a non-null
         * level.
         */
        private var logLevelValue: LogLevel? = LogLevel.OFF
        /**
         * Changed by setUat, setIsStage and setEnvironment; whichever of them runs last decides
         * the value.
         */
        var baseUrl: String = "https://id.sso.example"

        val logLevel: LogLevel? get() = logLevelValue

        fun setLogLevel(logLevel: LogLevel?): SSOActivityBuilder {
            this.logLevelValue = logLevel
            // A null level is stored and returned by logLevel, but it leaves the Logger's current
            // level unchanged.
            logLevel?.let {
                Logger.updateLogLevel(it)
            }
            return this
        }

        fun setUat():  SSOActivityBuilder {
            this.baseUrl = "https://uat-id.sso.example"
             return  this
        }

        fun setIsStage(isStage: Boolean):  SSOActivityBuilder {
            // Passing false restores the default production address, so setIsStage(false) after
            // setUat undoes it.
            this.baseUrl  = if (isStage) "https://stag-id.sso.example" else "https://id.sso.example"
            return  this
        }

        /**
         * Sends the enum names of the required fields as a string array under "MANDATORY_FIELDS";
         * for example, two fields become a two-element array. Request code 9002 keeps this result
         * apart from the 9001 launches, and this overload does not record the activity reference.
         */
        fun launchEditForResult(activity: Activity, mandatoryFields: Array<SSOFields>) {

            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("from", "edit")
            val fieldNames = mandatoryFields.map { it.name }.toTypedArray()
            intent.putExtra("MANDATORY_FIELDS", fieldNames)
            activity.startActivityForResult(intent, 9002)
        }

        fun setEnvironment(environment: SSOEnvironment): SSOActivityBuilder {
            // UAT and STAG get their own addresses, and any other value falls through to the
            // production address.
            val baseUrl = when (environment) {
                SSOEnvironment.UAT -> "https://uat-id.sso.example"
                SSOEnvironment.STAG -> "https://stag-id.sso.example"
                else -> "https://id.sso.example"
            }

            this.baseUrl = baseUrl
            return  this
        }

    }

    /**
     * Plain holder for login-screen appearance options. Each setter returns this same holder
     * through apply, so calls can be chained. Both hide flags start false, so both social buttons
     * are shown by default.
     */
    class SSOCustomUi {
        private var backgroundImage: String? = null
        private var logoImage: String? = null
        private var bottomImage: String? = null
        private var hideFacebook: Boolean = false
        private var hideGoogle: Boolean = false

         fun getBackgroundImage() = backgroundImage
         fun getLogoImage() = logoImage
         fun getBottomImage() = bottomImage
         fun isHideFacebook() = hideFacebook
         fun isHideGoogle() = hideGoogle

         fun setBackgroundImage(backgroundImage: String?) = apply { this.backgroundImage = backgroundImage }
         fun setLogoImage(logoImage: String?) = apply { this.logoImage = logoImage }
         fun setBottomImage(bottomImage: String?) = apply { this.bottomImage = bottomImage }
         fun setHideFacebook(hideFacebook: Boolean) = apply { this.hideFacebook = hideFacebook }
         fun setHideGoogle(hideGoogle: Boolean) = apply { this.hideGoogle = hideGoogle }
    }


    /**
     * The no-argument constructor, used by the ssoConfig getter, leaves db, appContext and the
     * preference manager null; SSO.init uses the Application constructor.
     */
    class SSOConfig {
        var db: SSODatabase? = null
        private var preferenceManager: PreferenceManager? = null
        var appContext: Context? = null
            private set

        /** When set, a refreshed token is also saved as cookies for the sign-in web pages. */
        var debugSsoCookies = false

        constructor()

        /**
         * db and appContext are set only when both the application and its context are non-null.
         * Otherwise they stay null, and every db?.getSsoDao() call below yields null.
         */
        constructor(application: Application?) {
            if (application != null) {
                val appContext = application.applicationContext
                if (appContext != null) {
                    this.appContext = appContext
                    db = SSODatabase.SSODatabaseProvider.getInstance(appContext)
                }
            }

            // Disable Facebook SDK auto-initialization
            FacebookSdk.setAutoInitEnabled(false)

            // The preference manager receives the application exactly as passed, possibly null,
            // and can be replaced later through myPreferenceManager.
            if (preferenceManager == null) preferenceManager = PreferenceManager(application)
        }

        var myPreferenceManager: PreferenceManager?
            get() = preferenceManager
            set(value) {
                this.preferenceManager = value
            }

        /**
         * Suspends the caller while fetchIdToken runs on an IO thread, then returns its ModelToken
         * directly.
         */
        suspend fun getIdToken(): ModelToken = withContext(Dispatchers.IO) {
            fetchIdToken()
        }

        /**
         * Returns at once; fetchIdToken delivers the result through callBack from the background
         * coroutine.
         */
        fun getIdTokenWithCallback(callBack: ModelTokenCallback) {
            CoroutineScope(Dispatchers.IO).launch {
                fetchIdToken(callBack)
            }
        }

        internal fun setIdToken() {
        }

        /**
         * The fully qualified name selects the package-level refreshIdToken; an unqualified call
         * would resolve to this member and call itself.
         */
        suspend fun refreshIdToken(): ModelToken =
            withContext(Dispatchers.IO) {
                com.miteria.ssolib.refreshIdToken()
            }

        fun refreshIdTokenWithCallback(callBack: ModelTokenCallback) {
            CoroutineScope(Dispatchers.IO).launch {
                refreshIdTokenCoroutine(callBack)
            }
        }

        suspend fun getUserInfo(): UserInfo =
            withContext(Dispatchers.IO) {
                loadUserInfo()
            }

        /**
         * Differs from getUserInfo only in delegating to loadUserInfoForced.
         */
        suspend fun getUserInfoForced(): UserInfo =
            withContext(Dispatchers.IO) {
                loadUserInfoForced()
            }

        fun getUserInfoWithCallback(callback: UserInfoCallback) {
            CoroutineScope(Dispatchers.IO).launch {
                // Qualified to reach the package-level function, because an unqualified call would
                // resolve to this method itself.
                com.miteria.ssolib.getUserInfoWithCallback(callback)
            }
        }

        /**
         * Delegates on an IO thread to the package-level logOut and returns its Boolean; the
         * qualified name keeps the call from resolving to this method.
         */
        suspend fun logOut(context: Context?): Boolean =
            withContext(Dispatchers.IO) {
                com.miteria.ssolib.logOut()
            }

        fun logoutWithCallBack(callback: LogoutCallback) {
            CoroutineScope(Dispatchers.IO).launch {
                com.miteria.ssolib.logoutWithCallBack(callback)
            }
        }

        /**
         * Reads the stored credentials and expiry, treating the expiry as epoch milliseconds
         * compared against System.currentTimeMillis. A missing, empty or unparsable expiry becomes
         * 0, so saved credentials with such an expiry report ACCESS_TOKEN_EXPIRED. For example, an
         * expiry of "5000" checked at time 6000 is expired, while at time 4000 it gives LOGGED_IN.
         */
        suspend fun isLoggedIn(): LoginStatus {
            val currentTimeMillis = System.currentTimeMillis()
            // Unlike the other suspend methods here, this one does not wrap its database reads in
            // withContext(Dispatchers.IO).
            val credentials = ssoConfig.db?.getSsoDao()?.getSso()
            val expiryValue = credentials?.let {
                ssoConfig.db?.getSsoDao()?.getExpiresIn()
            }
            val expiryTimeMillis = try {
                // toLong throws NumberFormatException on text such as "abc", and the catch turns
                // that into 0.
                expiryValue?.takeIf { it.isNotEmpty() }?.toLong() ?: 0L
            } catch (_: Exception) {
                0L
            }

            return when {
                // The checks run top to bottom, so a missing token is reported before any expiry
                // check. Because the comparison is strict, a token whose expiry equals the current
                // millisecond still counts as logged in.
                credentials?.accessToken.isNullOrEmpty() -> LoginStatus.NOT_LOGGED_IN
                currentTimeMillis > expiryTimeMillis -> LoginStatus.ACCESS_TOKEN_EXPIRED
                !expiryValue.isNullOrEmpty() -> LoginStatus.LOGGED_IN
                else -> LoginStatus.NOT_LOGGED_IN
            }
        }

        /**
         * The result is handed to callBack on the IO coroutine's thread, not switched to the main
         * thread as deleteAccountWithCallback does.
         */
        fun isLoggedInWithCallback(callBack: IsLoggedInCallback) {
            CoroutineScope(Dispatchers.IO).launch {
                val result = isLoggedIn()
                callBack.onResult(result)
            }

        }

        /**
         * Requires an access token from getIdToken, then posts a delete request carrying the token
         * as a Basic authorization header, the stored certificate fingerprint and package name,
         * and an encrypted client hash as X-Client-Token. The returned DeleteStatus holds a
         * message on success and an error text when not logged in or on a Throwable API error; a
         * network error leaves it empty.
         */
        suspend fun deleteAccount(): DeleteStatus =
            withContext(Dispatchers.IO) {
                val deleteStatus = DeleteStatus()
                val credentials1 = getIdToken()
                if (credentials1.accesToken == null) {
                    deleteStatus.setError("Not Logged in")
                } else {
                    val credentials = ssoConfig.db?.getSsoDao()?.getSso()
                    val value = HashMap<String, String?>()
                    val headers = HashMap<String, String?>()
                    // credentials may be null here, in which case these headers and userId go in
                    // as null values.
                    headers["X-Certificate-Fingerprint"] = credentials?.certificateFingerprint
                    headers["X-Package-Name"] = credentials?.packageName
                    headers["authorization"] = "Basic " + credentials1.accesToken

                    var baseUrl: String?
                    var clienthashKey: String?
                    val storedJson = FileUtils.loadClientJsonFile(SSO.ssoConfig.appContext)

                    if (!storedJson.isNullOrEmpty()) {
                        // JSONObject throws JSONException for malformed text, and this method does
                        // not catch it, so a corrupt file ends the call with that exception.
                        val jsonObj = JSONObject(storedJson)
                        // baseUrl here holds the client hash read from the file; this is the value
                        // encrypted into X-Client-Token below.
                        baseUrl = jsonObj.optString("clientHash")
                        value["clientId"] = jsonObj.optString("clientId")
                    } else {
                        if (credentials?.clientHash.isNullOrEmpty()) {
                            baseUrl = if (activity().clientHash.isNullOrEmpty()) {
                                ""
                            } else {
                                activity().clientHash.orEmpty()
                            }
                        } else {
                            baseUrl = credentials?.clientHash.orEmpty()
                        }
                        // The clientId sent in the body comes from the stored googleId first, then
                        // from the builder's clientid.
                        clienthashKey = if (credentials?.googleId.isNullOrEmpty()) {
                            if (activity().clientid.isNullOrEmpty()) {
                                ""
                            } else {
                                activity().clientid.orEmpty()
                            }
                        } else {
                            credentials?.googleId.orEmpty()
                        }
                        value["clientId"] = clienthashKey.orEmpty()
                    }
                    value["userId"] = credentials?.userId
                    // Encodes as UTF-8; when no hash was found anywhere, the empty string is what
                    // reaches the encryptor.
                    headers["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(baseUrl.orEmpty(), CharsetConstants.UTF8)

                    val result =
                        ApiCallHelper.requestDeleteAccount(SharedState.Factory2.getInstance(), value, headers)

                    when (result) {
                        is ResultWrapper.Success -> {
                            // The cast throws ClassCastException if the success value is a
                            // non-null object of another type.
                            val response = result.value as DeleteSuccessResponse?
                            deleteStatus.setMessage(response?.response)
                            // The account and its tokens are gone: so is the local session.
                            LocalDataSource.getInstance().logout()
                        }

                        is ResultWrapper.GenericError -> {
                            // A GenericError whose error is not a Throwable leaves the status with
                            // no error set.
                            if (result.error is Throwable) {
                                deleteStatus.setError(
                                    LocalDataSource.extractErrorMessage(result.error)
                                )
                            }
                        }

                        is ResultWrapper.NetworkError -> {
                            // Network errors leave the status unchanged
                        }
                    }
                }
                deleteStatus
            }

        /**
         * Makes the same request as deleteAccount, but delivers outcomes to callBack on the main
         * thread and returns nothing. Its value sources differ: the client hash comes from stored
         * credentials, then the builder, then the client JSON file, and clientId always comes from
         * the stored googleId without reading the file.
         */
        fun deleteAccountWithCallback(callBack: DeleteAccountCallback) {
            CoroutineScope(Dispatchers.IO).launch {

                val deleteStatus = DeleteStatus()
                val credentials1 = getIdToken()

                // The status and the callback get the same "Not Logged in" text, and the coroutine
                // stops before any request is made.
                if (credentials1.accesToken == null) {
                    deleteStatus.setError("Not Logged in")
                    withContext(Dispatchers.Main) {
                        callBack.onError("Not Logged in")
                    }
                    return@launch
                }

                val credentials = ssoConfig.db?.getSsoDao()?.getSso()
                val value = HashMap<String, String?>()
                val headers = HashMap<String, String?>()

                headers["X-Certificate-Fingerprint"] = credentials?.certificateFingerprint
                headers["X-Package-Name"] = credentials?.packageName
                headers["authorization"] = "Basic ${credentials1.accesToken}"

                value["clientId"] = credentials?.googleId
                value["userId"] = credentials?.userId

                // Each source is used only if it is non-empty, and the chain ends in orEmpty, so
                // with all three missing an empty string is encrypted. For example, an empty
                // stored hash plus a builder hash of "h1" gives "h1" without the file being read.
                val clientHashKey = credentials?.clientHash.takeIf { !it.isNullOrEmpty() }
                    ?: activity().clientHash.takeIf { !it.isNullOrEmpty() }
                    ?: FileUtils.loadClientJsonFile(SSO.ssoConfig.appContext)
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // Malformed JSON makes JSONObject throw inside the coroutine, and no
                            // callback is called for that case.
                            JSONObject(it).optString("clientHash")
                        }.orEmpty()

                headers["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHashKey, CharsetConstants.UTF8)

                val result = ApiCallHelper.requestDeleteAccount(
                    SharedState.Factory2.getInstance(),
                    value,
                    headers
                )

                when (result) {
                    is ResultWrapper.Success -> {
                        val response = result.value as DeleteSuccessResponse?
                        deleteStatus.setMessage(response?.response)
                        // The account and its tokens are gone: so is the local session.
                        LocalDataSource.getInstance().logout()
                        // onMessage is called only when the response carries message text; a null
                        // message still clears the local session but notifies nobody.
                        deleteStatus.getMessage()?.let {
                            withContext(Dispatchers.Main) {
                                callBack.onMessage(it)
                            }
                        }

                    }

                    is ResultWrapper.GenericError -> {
                        // As in deleteAccount, a non-Throwable error is dropped, and here no
                        // callback is called for it.
                        if (result.error is Throwable) {
                            val errorMsg = LocalDataSource
                                .extractErrorMessage(result.error)
                            deleteStatus.setError(errorMsg)
                            deleteStatus.getError()?.let {
                                withContext(Dispatchers.Main) {
                                    callBack.onError(it)
                                }
                            }

                        }
                    }

                    is ResultWrapper.NetworkError -> {
                        withContext(Dispatchers.Main) {
                            callBack.onNetworkError()
                        }
                    }

                    else -> {
                        // Reached for any ResultWrapper subtype other than the three handled
                        // above.
                        deleteStatus.setError("Unknown error")
                        withContext(Dispatchers.Main) {
                            callBack.onError("Unknown error")
                        }
                    }
                }
            }
        }
    }

    private var customUi: SSOCustomUi? = null
    /**
     * Created on the first call and then kept, so options set through one reference are seen by
     * every later call.
     */
    fun customUi(): SSOCustomUi = customUi ?: SSOCustomUi().also { customUi = it }

    private var config: SSOConfig? = null
    private var activityBuilder: SSOActivityBuilder? = null

    /**
     * Only the first call builds a configuration; later calls return that one and ignore their
     * argument. If ssoConfig was read earlier, init returns the context-less configuration created
     * then.
     */
    @JvmStatic
    fun init(application: Application?): SSOConfig? {
        if (config == null) {
            config = SSOConfig(application)
        }
        return config
    }

    /**
     * Never returns null: when init has not run, it creates and stores an empty configuration.
     */
    @JvmStatic
    val ssoConfig: SSOConfig
        get() = config ?: SSOConfig().also { config = it }

    /**
     * Returns the single shared builder, so values set before one launch are still present at the
     * next.
     */
    @JvmStatic
    fun activity(): SSOActivityBuilder =
        activityBuilder ?: SSOActivityBuilder().also { activityBuilder = it }
}
