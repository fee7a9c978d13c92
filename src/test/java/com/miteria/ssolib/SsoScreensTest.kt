package com.miteria.ssolib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.miteria.ssolib.ui.WebViewActivity
import com.miteria.ssolib.ui.activity.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SsoScreensTest {
    private val sso = SsoTestSupport()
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

        activity.SsoWebViewClient().shouldOverrideUrlLoading(webView, ApiConfig.loginSuccessUrl + "?state=1")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
