/*
 * Drives the SSO sign-in flows and reports each outcome to an attached view. Credential login
 * builds headers and form fields, then hands them to a separate runner. Social login first posts a
 * provider token with a PKCE challenge to get an authorization code. It then trades that code and
 * the saved verifier for tokens in exchangeSocialToken. All successful paths end in
 * handleLoginResponse, which stores or updates the credentials row, and all failures go through
 * handleLoginError. Client configuration comes from the stored ssoModel when it is loaded,
 * otherwise from SSO.activity().
 */
package com.miteria.ssolib

import android.util.Base64
import android.util.Log
import android.util.Pair
import com.google.gson.Gson
import com.miteria.ssolib.Model.Authorize.ModelAuthorize
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.Model.LoginResponse
import com.miteria.ssolib.Model.SocialerroResponse
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.Util.ResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

/**
 * Base presenter for SSO login: credential login, social login and token exchange.
 */
open class SsoBasePresenter<V : BaseView> {

    /**
     * The isFb flag picks the provider name sent in tokenProvider and the isGoogleLogin value
     * stored on error.
     */
    open fun socialLogin(token: String?, isFb: Int) {

        view?.showProgress()

        val h = HashMap<String, String?>()
        val d = HashMap<String, String?>()

        // A true result means a required config value was missing and onSsoError has already been
        // sent, so nothing is posted.
        if (addSsoHeaders(h, d, "clientId", "redirectUri"))
            return
        h["Content-Type"] = "application/x-www-form-urlencoded"
        try {
            // The stored model's clientHash takes precedence over the activity's. If encryption
            // throws, the exception is caught and X-Client-Token is simply left out of the
            // headers.
            var clientHash: String? = null

            val ssoModel = LocalDataSource.getInstance().ssoModel
            if (ssoModel != null && !ssoModel.clientHash.isNullOrEmpty())
                clientHash = LocalDataSource.getInstance().ssoModel?.clientHash
            else if (!SSO.activity().clientHash.isNullOrEmpty()) {
                clientHash = SSO.activity().clientHash
            }
            h["X-Client-Token"] = SsoUtils.TokenEncryptor.encrypt(clientHash, CharsetConstants.UTF8)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        d["token"] = token
        d["tokenProvider"] = if (isFb == 1) "google" else "facebook"
        try {
            // The pair is kept in a field so the success branch below can send its verifier
            // (first) to the exchange step. Only the challenge (second) goes out now.
            codeChallengePair = generateCodeChallenge()
            d["codeChallenge"] = codeChallengePair?.second.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        d["codeChallengeMethod"] = "S256"

        // If repository is null the let yields null, so the when falls through to the else branch.
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = repository?.let { ApiCallHelper.safeApiCall(SsoAuthorizeRunner(it, h, d)) }) {
                is ResultWrapper.Success<*> -> {
                    (result.value as ModelAuthorize?)?.response?.let { authorizeResponse ->
                        withContext(Dispatchers.Main) {
                            // The call runs on Main. hideProgress is not called here because
                            // exchangeSocialToken hides it once its own request ends.
                            exchangeSocialToken(authorizeResponse.code, codeChallengePair!!.first.toString(), SSO.activity()?.clientHash)
                        }
                    }
                }
                is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showNoInternetError()
                }
                is ResultWrapper.GenericError -> withContext(Dispatchers.Main) {
                    // On a generic error, the provider flag and the raw token are saved in
                    // LocalDataSource before the error body is parsed.
                    if (result.error is Throwable) {
                        view?.hideProgress()
                        val isGoogle = isFb == 1
                        LocalDataSource.getInstance().isGoogleLogin = isGoogle
                        LocalDataSource.getInstance().socialToken = token
                        handleLoginError(result.error as Throwable, isGoogle)
                    }
                }
                else -> withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    handleLoginError(Throwable(), true)
                }
            }
        }

    }

    /**
     * The LocalDataSource flag decides the username. When it is set, the package name is sent
     * lowercased. When it is not, the certificate fingerprint is sent with clientId as its prefix,
     * because isMobile is true.
     */
    fun startLogin(value: String, grantType: String) {

        val userName: String?
        val isMobile: Boolean

        if (LocalDataSource.getInstance().clientHash) {
            isMobile=false
            userName=LocalDataSource.getInstance().packageName
        } else {
            userName = LocalDataSource.getInstance().certificateFingerprint
            isMobile=true
        }

        Log.e("sso_username", ":" + userName + "/ngetInstance()?.countryCod:" + LocalDataSource.getInstance().clientId + "\nisMobile:" + isMobile + "\ngrantType:" + grantType)
        loginWithCredentials(userName, value, LocalDataSource.getInstance().clientId, grantType, isMobile)
    }

    /**
     * Every callback goes through a safe call, so results that arrive while no view is attached
     * are dropped.
     */
    var view: V? = null
    internal val repository = SharedState.Factory2.getInstance()

    /**
     * Loads the SSO model in the background. Calls made before it finishes still see a null
     * ssoModel and fall back to SSO.activity() values.
     */
    init {
        Coroutines.io { LocalDataSource.getInstance().GetSSOModel() }
    }

    /**
     * Parses the error body of a failed login and shows the matching dialog or message.
     */
    fun handleLoginError(throwable: Throwable, isSocial: Boolean) {

        // Any non-HttpException, such as the bare Throwable() from the fallback branches, fails
        // the cast. It is caught here and leaves errorResponse null, which leads to
        // showGenericError.
        var errorResponse: SocialerroResponse? = null
        try {
            errorResponse = Gson().fromJson((throwable as HttpException).response()?.errorBody()!!.string(), SocialerroResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (errorResponse != null) {
            if (errorResponse.error != null && errorResponse.error!!.message != null) {
                val errorMessageObject = errorResponse.error!!.message
                // The error code "mobile_nil" opens an "Add now" dialog backed by TriggerPoint.
                // "mobile_unverified" opens a "Verify now" dialog backed by PayloadParser with the
                // masked number. Any other code shows its description as a message.
                if (errorMessageObject!!.error != null && errorMessageObject.error.equals("mobile_nil", ignoreCase = true)) {
                    val title = if (errorMessageObject.errorDescription != null)
                        errorMessageObject.errorDescription!!
                    else
                        "Email/Mobile not verified"
                    val userId = errorMessageObject.userId
                    val dialogPattern = DialogPattern.DialogPatternBuilder()
                            .setTitle(title)
                            .setMessage("Add your mobile number and complete verification")
                            .setPositiveText("Add now")
                            .setNegativeText("Cancel")
                            .setCancelable(true).setCallBack(TriggerPoint(this, userId, isSocial))
                            .setStyle(R.style.sso_CustomDialogStyle).build()
                    view?.showDialog(dialogPattern)
                } else if (errorMessageObject.error != null && errorMessageObject.error.equals("mobile_unverified", ignoreCase = true)) {
                    val title = if (errorMessageObject.errorDescription != null)
                        errorMessageObject.errorDescription!!
                    else
                        "Email/Mobile not verified"
                    val userId = errorMessageObject.userId
                    val maskedMobileNumber = errorMessageObject.maskedMobileNumber

                    val dialogPattern = DialogPattern.DialogPatternBuilder()
                            .setTitle(title)
                            .setMessage("Please verify your mobile number")
                            .setPositiveText("Verify now")
                            .setNegativeText("Cancel")
                            .setCancelable(true).setCallBack(PayloadParser(this, userId, maskedMobileNumber, isSocial))
                            .build()
                    view?.showDialog(dialogPattern)
                } else {
                    if (errorMessageObject.errorDescription != null)
                        view?.showErrorMessage(errorMessageObject.errorDescription)
                    else
                        view?.showErrorMessage("Sorry Something Went Wrong.Please Try Again")
                }
            } else
                view?.showGenericError()
        } else
            view?.showGenericError()
    }

    /**
     * The codeChallenge argument receives the PKCE verifier, and clientTOken is sent as
     * X-Client-Hash. The form keys here are snake_case, unlike the camelCase ones in socialLogin.
     */
    open fun exchangeSocialToken(tokenCode: String?, codeChallenge: String, clientTOken: String?) {

        val h = HashMap<String, String?>()
        val d = HashMap<String, String?>()

        // Returns early with the same config checks as socialLogin. A missing value is reported
        // through onSsoError.
        if (addSsoHeaders(h, d, "client_id", "redirect_uri"))
            return

        h["Content-Type"] = "application/x-www-form-urlencoded"
        // This is the standard authorization-code grant: the server checks code_verifier against
        // the challenge that socialLogin sent.
        d["grant_type"] = "authorization_code"
        d["code"] = tokenCode
        d["code_verifier"] = codeChallenge

        h["X-Client-Hash"] = clientTOken
        CoroutineScope(Dispatchers.IO).launch {

            when (val result = repository?.let { ApiCallHelper.safeApiCall(SsoLoginCoroutine(it, h, d)) }) {
                is ResultWrapper.Success<*> -> {
                    (result.value as LoginResponse?)?.let { loginResponse ->
                        withContext(Dispatchers.Main) {
                            view?.hideProgress()
                            handleLoginResponse(loginResponse)
                        }
                    }
                }
                is ResultWrapper.NetworkError -> withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showNoInternetError()
                }
                is ResultWrapper.GenericError -> {
                    if (result.error is Throwable) {
                        withContext(Dispatchers.Main) {
                            view?.hideProgress()
                            handleLoginError(result.error as Throwable, false)
                        }
                    }
                }
                else -> { withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    handleLoginError(Throwable(), false)}
                }
            }

        }
    }

    /**
     * Shared between socialLogin and the coroutine it launches. Each socialLogin call replaces it.
     */
    internal var codeChallengePair: Pair<String, String>? = null

    /**
     * Creates a PKCE pair: the random code verifier and its S256 code challenge.
     */
    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun generateCodeChallenge(): Pair<String, String> {

        // Two random UUIDs give a 72-character verifier, within the 43 to 128 that PKCE requires.
        val codeVerifier = UUID.randomUUID().toString() + UUID.randomUUID().toString()
        // The verifier is hashed with SHA-256 and Base64-encoded, then made URL-safe. For example,
        // the 32-byte digest encodes to 44 characters ending in one "=", which leaves 43
        // characters once the padding is stripped.
        val bytes = codeVerifier.toByteArray(Charset.forName("UTF-8"))
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes)
        val digest = messageDigest.digest()
        var codeChallenge = Base64.encodeToString(digest, 8)
        codeChallenge = codeChallenge.replace("/", "_").replace("=", "").replace("+", "-")
        Logger.e("2Stmethod Challenge", codeChallenge)
        return Pair(codeVerifier, codeChallenge.trim { it <= ' ' })
    }

    /**
     * Synchronized on the presenter instance, so concurrent calls build their maps one at a time.
     * The network request itself runs later on an IO coroutine.
     */
    @Synchronized
    fun loginWithCredentials(userName: String?, password: String, countryCode: String?, grantType: String, isMobile: Boolean) {

        val trimObject = SsoUtils.instance
        // The password or OTP is encrypted before it goes into the form. The plain value is kept
        // only in googleIdValue.
        val encryptedPassword = trimObject.encrypt(password)
        val hMap = HashMap<String, String?>()
        val pMap = HashMap<String, String?>()

        // With no stored model, each of sha1, package name, client id and scope must be present.
        // The first one missing stops the login with onSsoError.
        if (LocalDataSource.getInstance().ssoModel == null) {

            if (SSO.activity()?.sha1 == null) {
                view?.onSsoError("Sha 1 not Provided")
                return
            } else
                hMap["X-Certificate-Fingerprint"] = SSO.activity()?.sha1

            if (SSO.activity()?.packageName == null) {
                view?.onSsoError("Package Name not provided")
                return
            } else
                hMap["X-Package-Name"] = SSO.activity()?.packageName

            if (SSO.activity()?.clientid == null) {
                view?.onSsoError("Client id not provided")
                return
            } else
                pMap["client_id"] = SSO.activity()?.clientid

            if (SSO.activity()?.ssoScope == null) {
                view?.onSsoError("Scope not provided")
                return
            } else
                pMap["scope"] = SSO.activity()?.ssoScope
        } else {
            hMap["X-Certificate-Fingerprint"] = LocalDataSource.getInstance().ssoModel?.certificateFingerprint
            hMap["X-Package-Name"] = LocalDataSource.getInstance().ssoModel?.packageName
            pMap["client_id"] = LocalDataSource.getInstance().ssoModel?.clientId
            pMap["scope"] = LocalDataSource.getInstance().ssoModel?.scope
        }

        // A mobile username gets the prefix joined in front, so a prefix of "CC" and the username
        // "12345" become "CC12345". Other usernames are lowercased with the default locale.
        pMap["username"] = if (isMobile)
            countryCode + userName
        else
            userName?.lowercase(Locale.getDefault())

        hMap["Content-Type"] = "application/x-www-form-urlencoded"
        // The encrypted value goes under "password" or "otp" depending on grantType, while
        // grant_type is always sent as "password".
        pMap[if (grantType == "password") "password" else "otp"] = encryptedPassword
        pMap["grant_type"] = "password"

        // The view is told the login has finished before the request is even launched.
        view?.onLoginFinished()
        LocalDataSource.getInstance().googleIdValue = password
        // The request runs through SsoLoginCoroutine2, which receives this presenter and both
        // maps.
        CoroutineScope(Dispatchers.IO).launch { SsoLoginCoroutine2(this@SsoBasePresenter, hMap, pMap).invoke() }

    }

    @Synchronized
    fun handleLoginResponse(loginResponse: LoginResponse?) {

        // onLoginCancelled is always called first, even when the response is then ignored for
        // lacking an access token.
        view?.onLoginCancelled()
        if (loginResponse != null && loginResponse.accessToken != null && loginResponse.accessToken != "") {
            // expiresIn is in seconds and the stored expiry is an absolute epoch time in
            // milliseconds. For example, 3600 gives now plus 3,600,000.
            val expirytime = System.currentTimeMillis() + loginResponse.expiresIn * 1000

            CoroutineScope(Dispatchers.IO).launch {
                // With no credentials row yet, which includes a null database or DAO, a new row
                // with id 1 is built from the response and the activity config. Otherwise the
                // existing row is updated from the response.
                val loginResponse1 = SSO.ssoConfig?.db?.getSsoDao()?.loadSso()
                if (loginResponse1 == null) {
                    val ssoModule = SSOCredentials()
                    with(ssoModule) {
                        id = 1
                        accessToken = loginResponse.accessToken
                        refreshToken = loginResponse.refreshToken
                        tokenType = loginResponse.tokenType
                        clientId = SSO.activity()?.clientid
                        expiresIn = expirytime.toString()
                        idToken = loginResponse.idToken
                        packageName = SSO.activity().packageName
                        redirectUri = SSO.activity().redirectURL
                        certificateFingerprint = SSO.activity().sha1
                        scope = SSO.activity().ssoScope
                        clientHash = SSO.activity().clientHash
                    }

                    // googleId and facebookId are copied only when the activity has them, so a
                    // null never replaces the defaults in a new row.
                    if (SSO.activity().googleId != null)
                        ssoModule.googleId = SSO.activity().googleId
                    if (SSO.activity().facebookId != null)
                        ssoModule.facebookId = SSO.activity().facebookId

                    withContext(Dispatchers.Main) {
                            // The insert is started on Main before onSsoSuccess, and the view gets
                            // the same expiry string that is stored.
                            LocalDataSource.getInstance().InsertModel(ssoModule)
                            Logger.e("sso:view?", "view:" + view.toString())
                            view?.onSsoSuccess(loginResponse.accessToken, expirytime.toString(), loginResponse.idToken)
                    }

                } else {
                    LocalDataSource.getInstance().updateLoginResponse(loginResponse)
                    withContext(Dispatchers.Main) {
                        view?.onSsoSuccess(loginResponse.accessToken, expirytime.toString(), loginResponse.idToken)
                    }
                }
            }
        }
    }

    /**
     * The key names for client id and redirect URI are passed in because the authorize call uses
     * camelCase and the token call uses snake_case. It returns true when the caller must stop.
     */
    fun addSsoHeaders(hMap: HashMap<String, String?>, d: HashMap<String, String?>, ClientId: String, RedirectUri: String): Boolean {

        // Checks run in the order sha1, package name, client id, redirect URL and scope. On the
        // first one missing, entries already put into the maps stay there.
        if (LocalDataSource.getInstance().ssoModel == null) {

            if (SSO.activity().sha1 == null) {
                Logger.e("SSO", "Sha 1 not provided")
                view?.onSsoError("Sha 1 not Provided")
                return true
            } else
                hMap["X-Certificate-Fingerprint"] = SSO.activity().sha1

            if (SSO.activity().packageName == null) {
                Logger.e("SSO", "Package Name not provided")
                view?.onSsoError("Package Name not provided")
                return true
            } else
                hMap["X-Package-Name"] = SSO.activity().packageName

            if (SSO.activity().clientid == null) {
                Logger.e("SSO", "Client id not provided")
                view?.onSsoError("Client id not provided")
                return true
            } else
                d[ClientId] = SSO.activity().clientid

            if (SSO.activity().redirectURL == null) {
                Logger.e("SSO", "Redirect Url not provided")
                view?.onSsoError("Redirect Url not provided")
                return true
            } else
                d[RedirectUri] = SSO.activity().redirectURL

            if (SSO.activity().ssoScope == null) {
                Logger.e("SSO", "Scope  not provided")
                view?.onSsoError("Scope not provided")
                return true
            } else
                d["scope"] = SSO.activity().ssoScope
        } else {
            // A stored model is trusted as complete, so its values are copied without null checks,
            // and any nulls are passed on as they are.
            hMap["X-Certificate-Fingerprint"] = LocalDataSource.getInstance().ssoModel?.certificateFingerprint
            hMap["X-Package-Name"] = LocalDataSource.getInstance().ssoModel?.packageName
            d[ClientId] = LocalDataSource.getInstance().ssoModel?.clientId
            d[RedirectUri] = LocalDataSource.getInstance().ssoModel?.redirectUri
            d["scope"] = LocalDataSource.getInstance().ssoModel?.scope
        }
        return false
    }

}
