/*
 * Drives the sign-in library's screens in Robolectric against a test server that `SsoTestSupport`
 * starts before each test and stops after it. Tests either build an activity directly or go
 * through `open`/`launch`, then use the support object's `type`, `click`, `clickLink`, `view` and
 * `error` helpers on a fragment class and view id to walk a flow screen by screen. One-time codes
 * are read back with `lastCode`, and accounts are seeded with `addAccount` or `SsoService`.
 * `signedIn` ends each flow by waiting for a token, and clears the tokens so that a second sign-in
 * in the same test waits for a fresh one.
 */
package com.miteria.ssolib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import com.miteria.ssolib.Model.SSOFields
import com.miteria.ssolib.Util.CountryCodePicker
import com.miteria.ssolib.ui.WebViewActivity
import com.miteria.ssolib.ui.activity.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubserver.sso.SsoService

@RunWith(RobolectricTestRunner::class)
class SsoScreensTest {
    private val sso = SsoTestSupport()
    /**
     * Captured when the test class is built and restored in `tearDown`, so a default
     * uncaught-exception handler that the test run installs does not carry into later tests.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() = sso.start()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        sso.stop()
    }

    @Test
    fun loginScreenOpensWithTheClientsLook() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoginHomeFragment::class.java.name) != null)

        val prefs = sso.app.getSharedPreferences("sso_preferences", Context.MODE_PRIVATE)
        // The client requirements arrive asynchronously; the test only reads the stored UI
        // settings once the library has written them under `SSO_UI`.
        sso.waitFor("client requirements") { prefs.getString("SSO_UI", null) != null }
        assertTrue(prefs.getString("SSO_UI", null)!!.contains("#333994"))
        assertTrue(LocalDataSource.getInstance().clientHash)
    }

    @Test
    fun verificationPageClosesWithOkOnTheSuccessAddress() {
        val intent = Intent(sso.app, WebViewActivity::class.java)
            .putExtra("url", ApiConfig.verificationUrl)
            .putExtra("title", "Verify")
            .putExtra("from", "verify")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!

        // The success address gets a query string appended, so the screen still has to recognise
        // it as the success address, finish, and report `RESULT_OK`.
        activity.SsoWebViewClient().shouldOverrideUrlLoading(webView, ApiConfig.loginSuccessUrl + "?state=1")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    private fun open(intent: Intent? = null): LoginActivity = launch(intent).get()

    /**
     * Returns the controller rather than the activity so that a test can `recreate` it. When an
     * intent is passed, as in the edit flow, it skips waiting for the client requirements; without
     * one it blocks until `SSO_UI` is stored.
     */
    private fun launch(intent: Intent? = null): ActivityController<LoginActivity> {
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        val prefs = sso.app.getSharedPreferences("sso_preferences", Context.MODE_PRIVATE)
        sso.waitFor("client requirements") { intent != null || prefs.getString("SSO_UI", null) != null }
        return controller
    }

    private fun LoginActivity.signIn(email: String, password: String) = with(sso) {
        type(LoginHomeFragment::class, R.id.EdEmail, email)
        type(LoginHomeFragment::class, R.id.EdPassword, password)
        click(LoginHomeFragment::class, R.id.buttonLogin)
    }

    /**
     * The click happens inside the wait condition: the lookup repeats until the sheet tagged `TAG`
     * has a view, then its submit button is clicked and the wait ends.
     */
    private fun LoginActivity.confirmDialog() = sso.waitFor("dialog") {
        val dialog = supportFragmentManager.findFragmentByTag("TAG")?.view?.findViewById<View>(R.id.button_submit)
        dialog?.performClick()
        dialog != null
    }

    private fun signedIn(activity: LoginActivity) {
        sso.waitFor("sign-in") { sso.tokens.isNotEmpty() }
        assertTrue(activity.isFinishing)
        sso.tokens.clear()
    }

    @Test
    fun newUserRegistersWithEmailThenMobileSetsPasswordAndNameAndIsSignedIn() = with(sso) {
        val a = open()
        a.clickLink(LoginHomeFragment::class, R.id.createAccountHint)
        val step1 = RegistrationStep1Fragment::class
        // The first registration step may show a button for choosing email; it is clicked only
        // when it is visible, so the test runs either way.
        if (a.view<View>(step1, R.id.buttonEmail).visibility == View.VISIBLE) a.click(step1, R.id.buttonEmail)
        a.type(step1, R.id.EdEmail, "new@news.example")
        a.click(step1, R.id.buttonContinue)

        val email = EmailVerificationFragment::class
        a.click(email, R.id.buttonVerify)
        // An empty code fails the screen's own check. The seven zeros below pass that check, but
        // the server rejects them, which gives the second message.
        assertEquals("Please enter a valid code", a.error(email))
        a.type(email, R.id.Edemail, "0000000")
        a.click(email, R.id.buttonVerify)
        assertEquals("The code is not valid", a.error(email))
        a.type(email, R.id.Edemail, lastCode("new@news.example")!!)
        a.click(email, R.id.buttonVerify)

        val mobile = RegisterMobileFragment::class
        a.type(mobile, R.id.EdMobile, "987")
        a.click(mobile, R.id.buttonContinue)
        // Three digits fail the local length check before any request is made.
        assertEquals("Phone number is too short or contains invalid characters.", a.error(mobile, R.id.errorPhone))
        a.type(mobile, R.id.EdMobile, "9876543210")
        a.click(mobile, R.id.buttonContinue)

        val code = MobileVerificationFragment2::class
        // Both conditions are needed: the server must hold the number, and the code screen must
        // have become clickable, before the change link is used.
        waitFor("code sent") {
            SsoService.hasAccount(server, "9876543210") &&
                a.supportFragmentManager.fragments.filterIsInstance<MobileVerificationFragment2>().any { it.clickEnabled() }
        }
        a.clickLink(code, R.id.textViewChange)
        a.type(ChangeMobileFragment::class, R.id.EdMobile, "9876500000")
        a.click(ChangeMobileFragment::class, R.id.cardChange)
        // Changing the number must re-issue the code to the new number and show that number on the
        // same code screen.
        waitFor("code sent to the changed number") {
            SsoService.hasAccount(server, "9876500000") &&
                a.view<TextView>(code, R.id.textViewMobile).text.contains("9876500000")
        }
        a.type(code, R.id.EdOtp, lastCode("9876500000")!!)
        a.click(code, R.id.buttonVerify)

        val password = SetPasswordFragment::class
        a.type(password, R.id.EdPassword, "abc")
        a.click(password, R.id.buttonContinue)
        assertEquals("Password must be at least 6 characters.", a.error(password))
        a.type(password, R.id.EdPassword, "secret-1")
        a.click(password, R.id.buttonContinue)

        val name = RegistrationNameFragment::class
        a.type(name, R.id.EdName, "New Reader")
        a.click(name, R.id.buttonContinue)
        signedIn(a)
    }

    @Test
    fun signInWithAOneTimeCodeByEmailAndByMobile() = with(sso) {
        addAccount("reader@news.example", "secret-1", "Reader")
        val a = open()
        a.click(LoginHomeFragment::class, R.id.textViewOTP)
        a.type(SignInOtpFragment::class, R.id.EdEmail, "reader@news.example")
        a.click(SignInOtpFragment::class, R.id.btnContinue)
        val code = EmailVerificationFragment::class
        a.type(code, R.id.Edemail, "0000000")
        a.click(code, R.id.buttonVerify)
        // A wrong sign-in code is reported with the credentials message, not the code message seen
        // during registration.
        assertEquals("Invalid username or password", a.error(code))
        a.type(code, R.id.Edemail, lastCode("reader@news.example")!!)
        a.click(code, R.id.buttonVerify)
        signedIn(a)

        val m = open()
        m.click(LoginHomeFragment::class, R.id.textViewOTP)
        // The calling code is read from the screen's picker, so the seeded account matches the
        // country the screen will send with the number.
        val callingCode = m.view<CountryCodePicker>(SignInOtpFragment::class, R.id.picker).selectedCountryCodeWithPlus
        SsoService.addUnverifiedAccount(server, null, "9876543210", callingCode, null, true)
        m.type(SignInOtpFragment::class, R.id.EdEmail, "9876543210")
        m.click(SignInOtpFragment::class, R.id.btnContinue)
        // The OTP field is fetched before `lastCode` is read, so the mobile code screen is already
        // up when the code is taken.
        m.view<View>(MobileVerificationFragment::class, R.id.EdOtp)
        m.type(MobileVerificationFragment::class, R.id.EdOtp, lastCode("9876543210")!!)
        m.click(MobileVerificationFragment::class, R.id.buttonVerify)
        signedIn(m)
    }

    @Test
    fun forgottenPasswordIsResetWithACodeAndTheNewOneSignsIn() = with(sso) {
        addAccount("reader@news.example", "secret-1", "Reader")
        val a = open()
        a.click(LoginHomeFragment::class, R.id.textViewForgot)
        val forgot = ForgotPasswordFragment::class
        a.click(forgot, R.id.buttonSend)
        // An empty email fails locally; the unknown address below reaches the server and returns
        // its not-found message.
        assertEquals("Please enter a valid email", a.error(forgot))
        a.type(forgot, R.id.EdEmail, "nobody@news.example")
        a.click(forgot, R.id.buttonSend)
        assertEquals("User Not Found", a.error(forgot))
        a.type(forgot, R.id.EdEmail, "reader@news.example")
        a.click(forgot, R.id.buttonSend)

        a.view<View>(VerifyAuthCodeFragment::class, R.id.Edemail)
        a.type(VerifyAuthCodeFragment::class, R.id.Edemail, lastCode("reader@news.example")!!)
        a.click(VerifyAuthCodeFragment::class, R.id.buttonVerify)
        val reset = ChangePasswordFragment::class
        a.type(reset, R.id.EdPassword, "new")
        a.click(reset, R.id.buttonContinue)
        assertEquals("Password must be at least 6 characters.", a.error(reset))
        a.type(reset, R.id.EdPassword, "secret-2")
        a.click(reset, R.id.buttonContinue)

        // After the reset, the flow has to drop back to the login screen before the new password
        // is tried.
        waitFor("sign-in screen") { a.supportFragmentManager.findFragmentByTag(reset.java.name) == null }
        a.signIn("reader@news.example", "secret-2")
        signedIn(a)
    }

    @Test
    fun pendingEmailAndMobileAreVerifiedBeforeSignIn() = with(sso) {
        // The password is stored encrypted with the library's own `encrypt`, so a sign-in with the
        // plain text matches it.
        SsoService.addUnverifiedAccount(server, "pending@news.example", null, null, SsoUtils.instance.encrypt("secret-1"), false)
        val screen = launch()
        screen.get().signIn("pending@news.example", "secret-1")
        waitFor("dialog") { screen.get().supportFragmentManager.findFragmentByTag("TAG")?.view != null }
        // Rebuilt (a rotation), the sheet has lost its texts and listener: it is closed, and
        // signing in again shows it anew.
        screen.recreate()
        waitFor("the sheet closed") { screen.get().supportFragmentManager.findFragmentByTag("TAG") == null }
        val a = screen.get()
        a.signIn("pending@news.example", "secret-1")
        a.confirmDialog()
        val email = EmailVerificationFragment::class
        waitFor("code sent") { lastCode("pending@news.example") != null }
        a.type(email, R.id.Edemail, lastCode("pending@news.example")!!)
        a.click(email, R.id.buttonVerify)
        // Verifying the pending address does not sign the user in; it returns to the login screen,
        // where the same credentials then succeed.
        waitFor("sign-in screen") { a.supportFragmentManager.findFragmentByTag(email.java.name) == null }
        a.signIn("pending@news.example", "secret-1")
        signedIn(a)

        // This account has a mobile number as well, and confirming the sheet leads to mobile
        // verification instead of email.
        SsoService.addUnverifiedAccount(server, "mobile@news.example", "9876543210", "+91", SsoUtils.instance.encrypt("secret-1"), false)
        val b = open()
        b.signIn("mobile@news.example", "secret-1")
        b.confirmDialog()
        val mobile = MobileVerificationFragment::class
        waitFor("code sent") { lastCode("9876543210") != null }
        b.type(mobile, R.id.EdOtp, lastCode("9876543210")!!)
        b.click(mobile, R.id.buttonVerify)
        waitFor("sign-in screen") { b.supportFragmentManager.findFragmentByTag(mobile.java.name) == null }
        b.signIn("mobile@news.example", "secret-1")
        signedIn(b)
    }

    @Test
    fun editFlowChangesTheRequiredEmailNameAndMobile() = with(sso) {
        SsoService.addUnverifiedAccount(server, "old@news.example", "9876543210", "+91", SsoUtils.instance.encrypt("secret-1"), true)
        open().apply { signIn("old@news.example", "secret-1") }.also { signedIn(it) }

        // A bare host activity stands in for the calling app. `launchEditForResult` starts the
        // library's screen from it, and `nextStartedActivity` hands that intent to `open`.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SSO.activity().launchEditForResult(host, arrayOf(SSOFields.EMAIL, SSOFields.NAME))
        val a = open(shadowOf(host).nextStartedActivity)
        a.type(ChangeEmailFragment::class, R.id.EdEmail, "new@news.example")
        a.click(ChangeEmailFragment::class, R.id.cardChange)
        val code = EmailVerificationFragment::class
        // The new address appearing on the server is the sign that a code was issued for it.
        waitFor("code sent") { SsoService.hasAccount(server, "new@news.example") }
        a.type(code, R.id.Edemail, lastCode("new@news.example")!!)
        a.click(code, R.id.buttonVerify)

        val name = RegistrationNameFragment::class
        a.type(name, R.id.EdName, "A")
        a.click(name, R.id.buttonContinue)
        // A one-letter name is rejected.
        assertEquals("Please enter a valid name", a.error(name))
        a.type(name, R.id.EdName, "New Name")
        a.click(name, R.id.buttonContinue)
        signedIn(a)
        // Forcing a user-info fetch confirms that the server now holds the new name, not just the
        // screen.
        assertEquals("New Name", runBlocking { SSO.ssoConfig.getUserInfoForced() }.user?.name)

        // A second account is signed in before the phone-only edit runs.
        addAccount("other@news.example", "secret-1", "Other")
        open().apply { signIn("other@news.example", "secret-1") }.also { signedIn(it) }
        SSO.activity().launchEditForResult(host, arrayOf(SSOFields.PHONE))
        val m = open(shadowOf(host).nextStartedActivity)
        m.type(ChangeMobileFragment::class, R.id.EdMobile, "9876511111")
        m.click(ChangeMobileFragment::class, R.id.cardChange)
        waitFor("code sent") { SsoService.hasAccount(server, "9876511111") }
        m.view<View>(MobileVerificationFragment2::class, R.id.EdOtp)
        m.type(MobileVerificationFragment2::class, R.id.EdOtp, lastCode("9876511111")!!)
        m.click(MobileVerificationFragment2::class, R.id.buttonVerify)
        signedIn(m)
    }
}
