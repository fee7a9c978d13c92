/*
 * Holds the SSO session in one shared instance and keeps an in-memory SSOCredentials cache in step
 * with the rows written through the SSO config's DAO. Login responses and inserted models go to
 * the DAO first, then into ssoModel. After that, storeUserId resolves the user from the id token
 * and writes its sub to both stores. update routes a header or parameter name to the matching DAO
 * setter, then either patches the cache or reloads it when it is empty. logout clears the stored
 * rows and both caches, and extractErrorMessage turns an HTTP error body into one display message.
 */
package com.miteria.ssolib

import com.google.gson.Gson
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.User
import com.miteria.ssolib.Model.UserInfo
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class LocalDataSource : CoroutineScope {
    /**
     * Gives the class its own scope on the IO dispatcher; update does not use it and starts a
     * separate CoroutineScope instead.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO
    /** The dark-theme flag of the sign-in screens, read by the custom views. */
    var isLoggedIn = false
    var expiresIn : Long? = null
    var expiresAt : Long? = null


    ///Model for sso
    @Volatile
    var ssoModel: SSOCredentials? = null
    /**
     * storeUserId replaces this with a new UserInfo on every call, even when the user lookup
     * returns null; logout sets it back to null.
     */
    var userInfo : UserInfo? = null
    suspend fun updateLoginResponse(loginResponse: LoginResponse){
        // expiresIn is in seconds, so 3600 becomes 3,600,000 ms; with currentTimeMillis at
        // 1,000,000 the local expiresAt is 3,601,000. That local shadows the property of the same
        // name, which stays unchanged.
        val expiresInMilliSeconds = loginResponse.expiresIn * 1000
        val expiresAt = System.currentTimeMillis() + expiresInMilliSeconds


        // The expiry is persisted as an absolute timestamp string, and ssoModel below keeps the
        // same absolute value, so both stores hold the same units for expiry.
        SSO.ssoConfig?.db?.getSsoDao()?.updateClientDetails(loginResponse.accessToken,loginResponse.idToken,loginResponse.refreshToken, expiresAt.toString(),loginResponse.tokenType)
        // Resolving the user here also refreshes userInfo and the stored sub for the new id token.
        storeUserId(loginResponse.idToken)

        // The cache is patched only when it is already loaded; when it is null nothing is
        // reloaded, and a later GetSSOModel picks up the DAO values.
        if (LocalDataSource.getInstance().ssoModel != null) {
            LocalDataSource.getInstance().ssoModel?.accessToken = loginResponse.accessToken
            LocalDataSource.getInstance().ssoModel?.refreshToken = loginResponse.refreshToken
            LocalDataSource.getInstance().ssoModel?.expiresIn = expiresAt.toString()
            LocalDataSource.getInstance().ssoModel?.idToken = loginResponse.idToken
        }
    }

    /// CRUD operations
    suspend fun InsertModel(ssoModels: SSOCredentials?) {
        // A null model is ignored: nothing is written and the cache keeps its previous value.
        if (ssoModels == null) return

        SSO.ssoConfig?.db?.getSsoDao()?.insert(ssoModels)
        // The cache is set before storeUserId so the sub is written into the new cached model.
        LocalDataSource.getInstance().ssoModel = ssoModels
        withContext(Dispatchers.IO){
            storeUserId(ssoModels.idToken)
        }
    }

    suspend fun GetSSOModel(){
        // Replaces the cache with whatever the DAO loads; if ssoConfig or its db is null, the safe
        // calls yield null and the cache is cleared.
        ssoModel = SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
    }

    var idToken: String? = null
    var googleIdValue: String? = null
    var googleId: String? = null
    var packageName: String? = null
    var certificateFingerprint: String? = null
    var clientId: String? = null
    var redirectUri: String?=null
    var  facebookId = false
    var consentedScope = false
    var scope: String? = null
    var clientHash = false
    var tokenRefreshing = false

    /** State of the sign-in screens' flows. */
    var email: String? = null
    var mobileNumber: String? = null
    var countryCode: String? = null
    var defaultCountryCode: String? = null
    var isEmailVerification = false
    var isGoogleLogin = false
    var socialToken: String? = null

    suspend fun storeUserId(idToken: String) {
        // Resolves the user for the token off the main thread
        val user: User? = withContext(Dispatchers.IO) { UserInfoLoader(idToken).load() }
        val info = UserInfo()
        info.user = user
        userInfo = info
        val sub = user?.sub
        // A null sub leaves both the cached and the stored sub as they were, while userInfo has
        // still been replaced.
        if (sub != null){
            ssoModel?.sub = sub
            SSO.ssoConfig?.db?.getSsoDao()?.updateUserId(sub)
        }
    }


    /**
     * Returns at once and runs on a fresh IO scope; the Deferred is discarded, so callers cannot
     * await the write. type is matched by exact string and an unmatched type does nothing. Each
     * branch writes listener through the DAO first, then patches the cached field. If the cache is
     * empty it reloads the whole model instead, and that model already carries the new value.
     */
    fun update(type: String, listener: String?){
        CoroutineScope(Dispatchers.IO).async{
            if (type.equals("X-Package-Name")){
                SSO.ssoConfig?.db?.getSsoDao()?.updatePackageName(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.packageName = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("X-Certificate-Fingerprint")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateSha1(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.certificateFingerprint = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("redirect_uri")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateRedirectUri(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.redirectUri = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("client_id")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateClientId(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.clientId = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("facebook_id")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateFacebookId(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.facebookId = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("GoogleId")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateGoogleId(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    // The GoogleId type writes to googleIdValue on the cached model.
                    LocalDataSource.getInstance().ssoModel?.googleIdValue = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("client_hash")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateClientHash(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.clientHash = listener
                }else{
                    GetSSOModel()
                }
            }else if (type.equals("email mobile openid profile offline_access")){
                SSO.ssoConfig?.db?.getSsoDao()?.updateSsoScope(listener)
                if (LocalDataSource.getInstance().ssoModel != null){
                    LocalDataSource.getInstance().ssoModel?.scope = listener
                }else{
                    GetSSOModel()
                }
            }
        }
    }
    suspend fun logout(){
        // The DAO rows are deleted before the caches are cleared; expiresAt, idToken and the
        // sign-in flow fields of this class keep their values.
        SSO.ssoConfig.db?.getSsoDao()?.deleteAll()
        ssoModel = null
        userInfo = null
    }

    companion object {
        /**
         * Created lazily by getInstance and kept for the life of the process; logout clears its
         * data but not the instance.
         */
        private var instance : LocalDataSource? = null
        fun getInstance(): LocalDataSource {
            return instance ?: LocalDataSource().also { instance = it }
        }

        /**
         * Parses the HTTP error body as JSON and returns the value of the first key under
         * error.message, so {"error":{"message":{"email":"taken"}}} gives "taken". Any other shape
         * returns the generic text. A non-HTTP throwable fails the cast and a missing body fails
         * the !!, and the outer catch also returns the generic text for both.
         */
        fun extractErrorMessage(t: Throwable): String {
            try {
            try {
                val errorBody: String? = (t as HttpException).response()?.errorBody()!!.string()
                Gson()
                val jObj = JSONObject(errorBody)
                if (jObj.has("error")) {
                    val error = jObj.getJSONObject("error")
                    if (error.has("message")) {
                        val messageObj = error.getJSONObject("message")
                        // Only the first key is read; an empty message object makes next() throw,
                        // and the outer catch turns that into the generic text.
                        val key = messageObj.keys().next()
                        return messageObj.optString(key)
                    }
                }
                return "Sorry Something Went Wrong.Please Try Again"
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            return "Sorry Something Went Wrong.Please Try Again"
            } catch (ex: Exception) {
                return "Sorry Something Went Wrong.Please Try Again"
            }
        }
    }

}
