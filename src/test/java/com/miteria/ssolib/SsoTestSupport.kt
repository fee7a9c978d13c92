package com.miteria.ssolib

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.dataSource.Room.SSODatabase
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.sso.SsoService
import java.net.InetSocketAddress

/**
 * The sign-in library against the stand-in sign-in service on this machine: the service runs under
 * `<mmtv.server>/sso`, the library is initialised as the app does, and its singletons start empty.
 */
class SsoTestSupport {
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val app: Application = ApplicationProvider.getApplicationContext()

    fun start() {
        SsoService.register(server, "/sso")
        server.start()
        System.setProperty("mmtv.server", "http://127.0.0.1:" + server.address.port)
        resetLibrary()
        SSO.init(app)
        SSO.activity()
            .setSha1("0A1B2C")
            .setPackageName(app.packageName)
            .setClientid("test-client")
            .setScope("email mobile openid profile offline_access")
            .setRedirectURL("http://127.0.0.1/callback")
            .ClientHash("test-client-hash")
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("mmtv.server")
    }

    /** Makes an account with a password on the stand-in. */
    fun addAccount(email: String, password: String, name: String): String =
        SsoService.addAccount(server, email, SsoUtils.instance.encrypt(password), name)

    fun lastCode(identifier: String): String? = SsoService.lastCode(server, identifier)

    /** Runs the main looper until [done] holds (work runs on IO threads and comes back to main). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun resetLibrary() {
        fun clear(owner: Class<*>, field: String) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        clear(SSO::class.java, "config")
        clear(SSO::class.java, "activityBuilder")
        clear(SSODatabase.SSODatabaseProvider::class.java, "instance")
        clear(LocalDataSource::class.java, "instance")
        SharedState.instance = null
    }
}

/** A sign-in screen that records what its presenter tells it. */
class RecordingView : LoginView, RegistrationStep1View, OtpSignInView, VerifyAuthCodeView {
    val events = java.util.Collections.synchronizedList(mutableListOf<String>())
    var success: Triple<String?, String?, String?>? = null
    var registeredUserId: String? = null
    var codeUserId: String? = null

    fun has(prefix: String) = events.any { it.startsWith(prefix) }

    override fun onLoginFinished() { events += "loginFinished" }
    override fun onLoginCancelled() { events += "loginCancelled" }
    override fun showNoInternetError() { events += "noInternet" }
    override fun showProgress() {}
    override fun hideProgress() {}
    override fun showMessage(message: String?) { events += "message:$message" }
    override fun showSnackbarMessage(message: String?) { events += "snackbar:$message" }
    override fun showErrorMessage(message: String?) { events += "error:$message" }
    override fun showGenericError() { events += "genericError" }
    override fun onSsoError(errorMessage: String?) { events += "ssoError:$errorMessage" }
    override fun onSsoSuccess(accessToken: String?, expiry: String?, idToken: String?) {
        success = Triple(accessToken, expiry, idToken)
        events += "success"
    }
    override fun forwardLoginOptions(hasPassword: Boolean, hasWhatsApp: Boolean, userName: String?, email: String?,
                                     isEmail: Boolean, isPhNo: Boolean) {}
    override fun showResetPasswordDialog(userId: String?) { events += "resetPrompt:$userId" }
    override fun showDialog(dialogPattern: DialogPattern?) { events += "dialog:${dialogPattern?.title}" }
    override fun showResetPasswordError(error: String?, status: Boolean) {}
    override fun showEmailError(success: Boolean) {}
    override fun onLoginSuccess() {}
    override fun onVerifyResult(email: String?, message: String?, success: Boolean) {}
    override fun setPhoneError(message: String?, hasError: Boolean) {}
    override fun setEmailError(message: String?, hasError: Boolean) {}
    override fun onRegistrationSuccess(userId: String?, identifier: String?, isMobile: Boolean) {
        registeredUserId = userId
        events += "registered:$identifier"
    }
    override fun updateEmailError(isValid: Boolean) {}
    override fun storeAuthResult(str1: String?, str2: String?, isClientId: Boolean) {}
    override fun gotoConfirmOTP(identifier: String?, data: Any?, isPhone: Boolean) {}
    override fun onOtpSignInSuccess(phone: String?, countryCode: String?, callSignup: Boolean) { events += "codeSent:$phone" }
    override fun showCodeValidity(valid: Boolean) {}
    override fun success() { events += "codeAccepted" }
    override fun onUserIdReceived(userId: String?, headerString: String?) {
        codeUserId = userId
        events += "codeSentTo:$userId"
    }
}
