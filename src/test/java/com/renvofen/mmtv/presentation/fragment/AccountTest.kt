/*
 * Drives home's header and drawer through password sign-in, sign-out, account deletion and the
 * settings items, against a local server that holds the sign-in service's accounts. Before each
 * test the server and app start and the test waits for home's tabs. signIn clicks the header, then
 * builds the sign-in activity from the recorded intent and fills in its form, because the test
 * runner records started activities without launching them. Outcomes are read from the header
 * text, HomeFragment's static isLoggedIn, home's user, the latest dialog and the service's
 * accounts.
 */
package com.renvofen.mmtv.presentation.fragment

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import com.miteria.ssolib.LoginHomeFragment
import com.miteria.ssolib.R as SsoR
import com.miteria.ssolib.SsoUtils
import com.miteria.ssolib.ui.activity.login.LoginActivity
import com.renvofen.mmtv.AppDriver
import com.renvofen.mmtv.AppDriver.awaitMain
import com.renvofen.mmtv.R
import com.renvofen.mmtv.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.sso.SsoService

/**
 * Signing in with a password from home's header, signing out, and deleting the account from the
 * drawer's settings, against the stand-in sign-in service; then the settings' other items.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var activity: MainActivity
    /**
     * Looked up through AppDriver on every read, so it always gives the home fragment the activity
     * shows at that moment.
     */
    private val home get() = AppDriver.home(activity)

    @Before
    fun start() {
        AppDriver.startServer()
        activity = AppDriver.startApp()
        // Home's first tab, selected when the tabs come, closes a screen opened before them.
        awaitMain("home's tabs") { AppDriver.home(activity).binding.header.tabLayout.tabCount > 0 }
    }

    @After
    fun stop() = AppDriver.stopServer()

    /**
     * The account's password is stored after SsoUtils encrypts it, so a later sign-in with the
     * plain password matches only if the sign-in screen encrypts it the same way.
     */
    private fun addAccount(email: String, password: String, name: String) =
        SsoService.addAccount(AppDriver.server!!.http(), email, SsoUtils.instance.encrypt(password), name)

    private fun headerText() = home.binding.header.signinText.text.toString()

    /** Clicks home's SIGN IN, types the e-mail and password on the sign-in screen and sends them. */
    private fun signIn(email: String, password: String): LoginActivity {
        home.binding.header.signinLayout.performClick()
        // The shadow returns each started intent only once, so it is kept in started as soon as it
        // appears.
        lateinit var started: Intent
        awaitMain("the sign-in screen to be started") {
            shadowOf(activity).nextStartedActivity?.also { started = it } != null
        }
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // The intent was recorded but not launched, so the test builds the activity from it and
        // takes it through setup to a resumed state.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started).setup().get()
        // The fields exist only once the LoginHomeFragment has made its view.
        awaitMain("the e-mail and password form") {
            login.supportFragmentManager.fragments.any { it is LoginHomeFragment && it.view != null }
        }
        login.findViewById<EditText>(SsoR.id.EdEmail)!!.setText(email)
        login.findViewById<EditText>(SsoR.id.EdPassword)!!.setText(password)
        login.findViewById<android.view.View>(SsoR.id.buttonLogin)!!.performClick()
        return login
    }

    @Test
    fun signInAndOutFromHome() {
        addAccount("reader@news.example", "secret-1", "Reader")
        // The header reads SIGN IN while nobody is signed in and SIGN OUT after, and the same
        // click either opens the sign-in screen or signs out.
        awaitMain("home's sign-in button") { headerText() == "SIGN IN" }

        val login = signIn("reader@news.example", "secret-1")
        awaitMain("the signed-in header") { headerText() == "SIGN OUT" }
        // A successful sign-in closes the sign-in screen.
        assertTrue(login.isFinishing)
        assertEquals("Reader", home.user!!.name)
        assertTrue(HomeFragment.isLoggedIn)

        // While signed in, the header click signs out without opening any screen.
        home.binding.header.signinLayout.performClick()
        awaitMain("the signed-out header") { headerText() == "SIGN IN" }
        assertFalse(HomeFragment.isLoggedIn)
        assertEquals(null, home.user)

        // Signing in again after a sign-out must work too.
        signIn("reader@news.example", "secret-1")
        awaitMain("signed in again") { headerText() == "SIGN OUT" }
    }

    /** Picks "Settings" in the drawer, as a tap on it does. */
    private fun openSettings(): HomeFragment2 {
        // The drawer's menu is a MenuBuilder, so the item can be run as a tap runs it, without
        // opening the drawer.
        val menu = home.binding.navigationLayout.navView.menu as MenuBuilder
        awaitMain("the drawer's Settings") { menu.visibleItems.any { it.title == "Settings" } }
        menu.performItemAction(menu.visibleItems.first { it.title == "Settings" }, 0)
        lateinit var settings: HomeFragment2
        // The settings screen counts only once its HomeFragment2 has made its view.
        awaitMain("the settings screen") {
            activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment2>()
                .firstOrNull { it.view != null }?.also { settings = it } != null
        }
        return settings
    }

    /**
     * Both the confirmation dialog and the result dialogs show their message in txt_logout.
     */
    private fun dialogText(dialog: Dialog) = dialog.findViewById<TextView>(R.id.txt_logout)!!.text.toString()

    @Test
    fun deleteAccountFromSettingsSignsOut() {
        addAccount("leaver@news.example", "secret-2", "Leaver")
        signIn("leaver@news.example", "secret-2")
        awaitMain("the signed-in header") { headerText() == "SIGN OUT" }

        // In settings, playerView is the delete-account item; while signed in it asks for
        // confirmation first.
        openSettings().binding.playerView.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(dialogText(confirm).contains("will be deleted"))
        confirm.findViewById<TextView>(R.id.txt_yes)!!.apply { assertEquals("Delete", text.toString()) }.performClick()

        // The result comes in a new dialog, so the test waits for the latest dialog to change.
        awaitMain("the delete result") { ShadowDialog.getLatestDialog() !== confirm }
        assertEquals("Your account has been deleted", dialogText(ShadowDialog.getLatestDialog()))
        awaitMain("the signed-out header") { headerText() == "SIGN IN" }
        assertFalse(HomeFragment.isLoggedIn)
        // The account is gone from the service itself, not only signed out in the app.
        assertFalse(SsoService.hasAccount(AppDriver.server!!.http(), "leaver@news.example"))

        // Signed out, delete shows the app's own message and asks nothing.
        val result = ShadowDialog.getLatestDialog()
        // The previous result dialog was kept above, so the wait can tell the new one from it.
        openSettings().binding.playerView.performClick()
        awaitMain("the signed-out message") { ShadowDialog.getLatestDialog() !== result }
        assertEquals(activity.getString(R.string.delete_account_sign_in), dialogText(ShadowDialog.getLatestDialog()))

        // The deleted account can't sign in again.
        signIn("leaver@news.example", "secret-2")
        // A refused sign-in brings no change to wait for, so the test idles for a set time and
        // then checks that the header still reads SIGN IN.
        AppDriver.idle(3000)
        assertEquals("SIGN IN", headerText())
        assertEquals(null, home.user)
    }

    @Test
    fun settingsShareNotificationsRateAndVersion() {
        val settings = openSettings()
        // The version text is compared with a fixed string.
        assertEquals("4.0.56", settings.binding.versionText.text.toString())

        // actionView shares the app: a chooser wraps the share intent, whose subject is the app
        // name and whose text ends with the app's package id.
        settings.binding.actionView.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.renvofen.mmtv"))

        // toggle opens the system notification settings for this package; it switches nothing in
        // the app.
        settings.binding.toggle.performClick()
        val notifications = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.action)
        assertEquals(activity.packageName, notifications.getStringExtra("android.provider.extra.APP_PACKAGE"))

        // marketView opens the app's store page through a market: link.
        settings.binding.marketView.performClick()
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }
}
