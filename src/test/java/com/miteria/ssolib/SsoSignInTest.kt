package com.miteria.ssolib

import android.app.Application
import org.robolectric.annotation.Config
import android.content.Context
import com.miteria.ssolib.Util.LoginStatus
import com.miteria.ssolib.ui.activity.login.LoginPresenterImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The library on its own, initialised by the test as the app does; the app's own start would
// initialise it a second time in the background.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SsoSignInTest {
    private val sso = SsoTestSupport()

    @Before
    fun setUp() = sso.start()

    @After
    fun tearDown() = sso.stop()

    /**
     * Drives the presenter without any screen; waits for success or either error, so both the
     * accepting and the refusing tests can use it without timing out.
     */
    private fun signIn(email: String, password: String): RecordingView {
        val view = RecordingView()
        val presenter = LoginPresenterImpl().apply { this.view = view }
        presenter.loginWithCredentials(email, password, "+91", "password", false)
        sso.waitFor("sign-in result") { view.success != null || view.has("error") || view.has("genericError") }
        return view
    }

    @Test
    fun initialiseKeepsTheClientSettings() {
        val prefs = sso.app.getSharedPreferences("sso_preferences", Context.MODE_PRIVATE)
        // The settings are saved asynchronously after init, so they are read only once present.
        sso.waitFor("saved settings") { prefs.getString("client_id", null) != null }
        assertEquals("test-client", prefs.getString("client_id", null))
        // The login address is built from the mmtv.server property that start sets before init.
        assertTrue(ApiConfig.loginUrl.startsWith(System.getProperty("mmtv.server") + "/sso/"))
        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
    }

    @Test
    fun wrongPasswordIsRefused() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")

        val view = signIn("reader@news.example", "not-it")

        assertNull(view.success)
        assertTrue(view.events.contains("error:Invalid username or password"))
        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
    }

    @Test
    fun registeringAnExistingIdOffersAPasswordReset() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = RecordingView()
        // Registering an id that already has an account must prompt for a password reset instead
        // of registering it.
        RegistrationPresenter().apply { this.view = view }.register("reader@news.example", false, "")

        sso.waitFor("refusal") { view.has("resetPrompt") }
        assertNull(view.registeredUserId)
    }

    @Test
    fun userInfoComesFromTheIdToken() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")

        val user = runBlocking { SSO.ssoConfig.getUserInfoForced() }.user

        assertEquals("Reader", user?.name)
        assertEquals("reader@news.example", user?.email)
    }

    @Test
    fun idTokenIsServedWhileValid() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = signIn("reader@news.example", "secret-1")

        val token = runBlocking { SSO.ssoConfig.getIdToken() }

        assertEquals(200, token.returnCode)
        // While valid, the id token is the one stored at sign-in, so it equals the token the view
        // received.
        assertEquals(view.success?.first, token.accesToken)
    }

    @Test
    fun refreshGivesNewTokens() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = signIn("reader@news.example", "secret-1")

        val token = runBlocking { SSO.ssoConfig.refreshIdToken() }

        assertEquals(200, token.returnCode)
        // A refresh asks the service again, so the new token differs from the one given at
        // sign-in.
        assertNotEquals(view.success?.first, token.accesToken)
    }

    @Test
    fun logOutEndsTheSession() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")

        assertTrue(runBlocking { SSO.ssoConfig.logOut(sso.app) })

        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
        // After log-out there is no session to refresh, so the service answers 403.
        assertEquals(403, runBlocking { SSO.ssoConfig.refreshIdToken() }.returnCode)
    }

    @Test
    fun googleSignInEndsInAnErrorWhenTheServiceRefusesTheToken() {
        val view = RecordingView()
        LoginPresenterImpl().apply { this.view = view }.socialLogin("google-id-token", 1)

        // Waits for success as well, so an accepted token fails the assertion below instead of
        // timing out.
        sso.waitFor("refusal") { view.has("error") || view.success != null }
        assertNull(view.success)
    }
}
