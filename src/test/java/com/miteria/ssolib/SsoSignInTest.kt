/*
 * Drives the sign-in library directly through its presenters and SSO.ssoConfig, against an HTTP
 * service that the support object starts before each test and stops after it. Each test adds
 * accounts to that service, signs in through LoginPresenterImpl with a RecordingView as its view,
 * then checks the events the view recorded, the login status and the tokens the library hands
 * back. Some tests rewrite the stored session row in the library's database or stop the service
 * first, to reach the expired-token and offline paths.
 */
package com.miteria.ssolib

import android.app.Application
import org.robolectric.annotation.Config
import android.content.Context
import com.miteria.ssolib.Model.ModelToken
import com.miteria.ssolib.Model.ModelTokenCallback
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
    /**
     * JUnit makes a new test instance for each test, so start and stop always run on a fresh
     * support object.
     */
    private val sso = SsoTestSupport()

    @Before
    fun setUp() = sso.start()

    @After
    fun tearDown() = sso.stop()

    /**
     * Returns only after the view has recorded a success, an error or a generic error, so callers
     * can check the outcome without waiting themselves; a wrong password ends in the error event,
     * which is why the wait accepts it.
     */
    private fun signIn(email: String, password: String): RecordingView {
        val view = RecordingView()
        // The view is set before the call, so every result the presenter reports reaches the
        // recording view.
        val presenter = LoginPresenterImpl().apply { this.view = view }
        presenter.loginWithCredentials(email, password, "+91", "password", false)
        sso.waitFor("sign-in result") { view.success != null || view.has("error") || view.has("genericError") }
        return view
    }

    /** Changes the signed-in session the library keeps in its database. */
    private fun changeStoredSession(assignment: String) =
        SSO.ssoConfig.db!!.openHelper.writableDatabase.execSQL("UPDATE SSOModel SET $assignment")

    @Test
    fun initialiseKeepsTheClientSettings() {
        // The client id is saved after the library starts, not during the call, so the test waits
        // for it to appear before comparing it with the expected "test-client".
        val prefs = sso.app.getSharedPreferences("sso_preferences", Context.MODE_PRIVATE)
        sso.waitFor("saved settings") { prefs.getString("client_id", null) != null }
        assertEquals("test-client", prefs.getString("client_id", null))
        // The login URL is built from the server address in the mmtv.server system property, under
        // its /sso/ path, so the library talks to the server the test runs.
        assertTrue(ApiConfig.loginUrl.startsWith(System.getProperty("mmtv.server") + "/sso/"))
        // Nobody has signed in yet, so the status is NOT_LOGGED_IN.
        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
    }

    @Test
    fun wrongPasswordIsRefused() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")

        val view = signIn("reader@news.example", "not-it")

        // A wrong password leaves success null and records the error event with the service's
        // message, and the library keeps no session.
        assertNull(view.success)
        assertTrue(view.events.contains("error:Invalid username or password"))
        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
    }

    @Test
    fun signInWithoutTheServiceEndsTheWait() {
        // With the service stopped, the sign-in request cannot reach it.
        sso.server.stop(0)
        val view = RecordingView()
        LoginPresenterImpl().apply { this.view = view }.loginWithCredentials("reader@news.example", "secret-1", "+91", "password", false)

        sso.waitFor("no-internet message") { view.has("noInternet") }
        // Besides the no-internet message, the presenter must also report loginCancelled, which
        // the assertion message ties to the spinner; without it the screen would keep spinning.
        assertTrue("spinner still on: ${view.events}", view.has("loginCancelled"))
    }

    @Test
    fun registeringWhenSignedInNeedsNoClientIdOnTheBuilder() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")
        // Clearing the builder's client id after signing in checks that registration still works
        // without it; the test only needs a registered user id to appear.
        SSO.activity().setClientid(null)
        val view = RecordingView()
        RegistrationPresenter().apply { this.view = view }.register("second@news.example", false, "")

        sso.waitFor("registration") { view.registeredUserId != null }
    }

    @Test
    fun registeringAnExistingIdOffersAPasswordReset() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = RecordingView()
        // An e-mail that already has an account is not registered again: the presenter asks for a
        // password reset instead, and no user id is recorded.
        RegistrationPresenter().apply { this.view = view }.register("reader@news.example", false, "")

        sso.waitFor("refusal") { view.has("resetPrompt") }
        assertNull(view.registeredUserId)
    }

    @Test
    fun userInfoComesFromTheIdToken() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")

        // The name and e-mail come back as the account added above gave them.
        val user = runBlocking { SSO.ssoConfig.getUserInfoForced() }.user

        assertEquals("Reader", user?.name)
        assertEquals("reader@news.example", user?.email)
    }

    @Test
    fun userInfoComesFromABase64UrlIdToken() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")
        // An id token as other servers send it: its claims in the URL-safe alphabet (here a '_').
        val claims = java.util.Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"name":"Zoë Reader","email":"reader@news.example"}""".toByteArray())
        // The stored id token is replaced by one whose middle part holds the claims in the
        // URL-safe alphabet without padding, so the library must read that alphabet to find the
        // name.
        changeStoredSession("id_token = 'eyJhbGciOiJub25lIn0.$claims.sig'")

        // The ë survives the round trip, so the claim bytes are read back as the UTF-8 text
        // toByteArray wrote.
        assertEquals("Zoë Reader", runBlocking { SSO.ssoConfig.getUserInfoForced() }.user?.name)
    }

    @Test
    fun idTokenIsServedWhileValid() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = signIn("reader@news.example", "secret-1")

        val token = runBlocking { SSO.ssoConfig.getIdToken() }

        assertEquals(200, token.returnCode)
        // While the token is valid, getIdToken returns 200 and the same token the sign-in reported
        // as the first item of success.
        assertEquals(view.success?.first, token.accesToken)
    }

    @Test
    fun refreshGivesNewTokens() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        val view = signIn("reader@news.example", "secret-1")

        // refreshIdToken gets new tokens from the service, so the token differs from the one
        // issued at sign-in.
        val token = runBlocking { SSO.ssoConfig.refreshIdToken() }

        assertEquals(200, token.returnCode)
        assertNotEquals(view.success?.first, token.accesToken)
    }

    @Test
    fun expiredIdTokenWithoutTheServiceReportsAnError() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")
        // Setting expires_in to '1' makes the stored token expired, so getting it needs the
        // service, which is stopped next.
        changeStoredSession("expires_in = '1'")
        sso.server.stop(0)
        // The callback may run on another thread, so the outcomes go into a synchronized list and
        // the test waits for the first entry.
        val outcomes = java.util.Collections.synchronizedList(mutableListOf<String>())
        SSO.ssoConfig.getIdTokenWithCallback(object : ModelTokenCallback {
            override fun Token(token: ModelToken) { outcomes += "Token:${token.returnCode}" }
            override fun success(token: ModelToken) { outcomes += "success:${token.returnCode}" }
            override fun noRefreshToken(token: ModelToken) { outcomes += "noRefreshToken:${token.returnCode}" }
            override fun expired(token: ModelToken) { outcomes += "expired:${token.returnCode}" }
            override fun serverError(token: ModelToken) { outcomes += "serverError:${token.returnCode}" }
            override fun unknownError(token: ModelToken) { outcomes += "unknownError:${token.returnCode}" }
        })

        sso.waitFor("id token callback") { outcomes.isNotEmpty() }
        // Exactly one callback fires, unknownError with code 400; every callback records its name,
        // so a wrong or extra callback shows up in the list.
        assertEquals(listOf("unknownError:400"), outcomes)
    }

    @Test
    fun logOutEndsTheSession() {
        sso.addAccount("reader@news.example", "secret-1", "Reader")
        signIn("reader@news.example", "secret-1")

        // logOut returns true; afterwards the status is NOT_LOGGED_IN and a refresh gets 403.
        assertTrue(runBlocking { SSO.ssoConfig.logOut(sso.app) })

        assertEquals(LoginStatus.NOT_LOGGED_IN, runBlocking { SSO.ssoConfig.isLoggedIn() })
        assertEquals(403, runBlocking { SSO.ssoConfig.refreshIdToken() }.returnCode)
    }

    @Test
    fun googleSignInEndsInAnErrorWhenTheServiceRefusesTheToken() {
        val view = RecordingView()
        // The service refuses this token, so the view records an error; the wait also ends on a
        // success, so a wrong outcome fails the assertion instead of timing out.
        LoginPresenterImpl().apply { this.view = view }.socialLogin("google-id-token", 1)

        sso.waitFor("refusal") { view.has("error") || view.success != null }
        assertNull(view.success)
    }
}
