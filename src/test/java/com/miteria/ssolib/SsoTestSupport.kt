package com.miteria.ssolib

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.miteria.ssolib.Model.DialogPattern
import com.miteria.ssolib.Model.SSOcallback
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.miteria.ssolib.dataSource.Room.SSODatabase
import com.renvofen.mmtv.MMNewsApplication
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.sso.SsoService
import java.net.InetSocketAddress
import kotlin.reflect.KClass

/**
 * The sign-in library against the stand-in sign-in service on this machine: the service runs under
 * `<mmtv.server>/sso`, the library is initialised as the app does, and its singletons start empty.
 */
class SsoTestSupport {
    /**
     * Port 0 lets the system choose a free port; start reads it back from server.address.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val app: Application = ApplicationProvider.getApplicationContext()

    /** The access tokens that sign-ins hand to the app's callback. */
    val tokens: MutableList<String?> = java.util.Collections.synchronizedList(mutableListOf())

    fun start() {
        // The application sets the library up itself on a background thread (MMNewsApplication):
        // let that finish, so that it does not redo the set-up below halfway through a test.
        if (app is MMNewsApplication) waitFor("the application's own sign-in set-up") { ApiConfig.redirectUrl.endsWith("sso/redirect") }
        // Handlers are registered before the server starts, so no request can reach it without
        // them.
        SsoService.register(server, "/sso")
        server.start()
        // Set before init: the library's addresses are built from this property.
        System.setProperty("mmtv.server", "http://127.0.0.1:" + server.address.port)
        // The library's singletons live in static fields that outlast a test in the same sandbox;
        // clearing them makes init build them anew.
        resetLibrary()
        SSO.init(app)
        SSO.activity()
            .setSha1("0A1B2C")
            .setPackageName(app.packageName)
            .setClientid("test-client")
            .setScope("email mobile openid profile offline_access")
            .setRedirectURL("http://127.0.0.1/callback")
            .ClientHash("test-client-hash")
            .callback(object : SSOcallback {
                // Records each token from the app's callback; signedIn waits on this list.
                override fun AccessToken(accessToken: String?, expiry: String?, idToken: String?) { tokens += accessToken }
                override fun ErrorMessage(errorMessage: String?) {}
            })
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("mmtv.server")
    }

    /** Makes an account with a password on the stand-in. */
    fun addAccount(email: String, password: String, name: String): String =
        SsoService.addAccount(server, email, SsoUtils.instance.encrypt(password), name)

    /**
     * Null until the service has sent a code to that identifier.
     */
    fun lastCode(identifier: String): String? = SsoService.lastCode(server, identifier)

    /** The view [id] of the sign-in screen [screen], once that screen shows. */
    fun <T : View> LoginActivity.view(screen: KClass<out Fragment>, id: Int): T {
        var found: T? = null
        waitFor(screen.simpleName!!) {
            found = supportFragmentManager.findFragmentByTag(screen.java.name)?.view?.findViewById(id)
            found != null
        }
        // Never null here: waitFor returns only once the view is found and otherwise fails the
        // test.
        return found!!
    }

    fun LoginActivity.type(screen: KClass<out Fragment>, id: Int, text: String) =
        view<EditText>(screen, id).setText(text)

    fun LoginActivity.click(screen: KClass<out Fragment>, id: Int) {
        view<View>(screen, id).performClick()
        // Runs the work the click posts to the main thread, such as fragment transactions, before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the link in the text view [id] of [screen]. */
    fun LoginActivity.clickLink(screen: KClass<out Fragment>, id: Int) {
        val text = view<TextView>(screen, id)
        // Re-read on each poll, since the text and its spans may be set after the view shows.
        fun links() = (text.text as? Spanned)?.getSpans(0, text.text.length, ClickableSpan::class.java).orEmpty()
        waitFor("link on ${screen.simpleName}") { links().isNotEmpty() }
        // The last link in the text is the one tapped.
        links().last().onClick(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The error that [screen] shows under its fields, once it shows one. */
    fun LoginActivity.error(screen: KClass<out Fragment>, id: Int = R.id.errorEdit): String {
        val view = view<TextView>(screen, id)
        waitFor("error on ${screen.simpleName}") { view.visibility == View.VISIBLE && view.text.isNotEmpty() }
        // Hidden after reading, so the next call waits for a new error instead of returning this
        // text again.
        return view.text.toString().also { view.visibility = View.GONE }
    }

    /** Runs the main looper until [done] holds (work runs on IO threads and comes back to main). */
    fun waitFor(what: String, done: () -> Boolean) {
        // 30 s is the longest any wait may take; after that the test fails naming what it waited
        // for.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The pause leaves time for the IO threads whose results the next idle delivers.
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun resetLibrary() {
        fun clear(owner: Class<*>, field: String) {
            // Passing null as the target sets a static field; these fields are static, so the next
            // access builds a new instance.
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
class RecordingView : LoginView, RegistrationStep1View {
    val events = java.util.Collections.synchronizedList(mutableListOf<String>())
    var success: Triple<String?, String?, String?>? = null
    var registeredUserId: String? = null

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
}
