/*
 * Shows one URL in a WebView under a toolbar styled from SSO UI data. Cache, form data, history
 * and cookies are cleared before the page loads. onCreate reads the url and title extras, wires
 * the views and starts the load. The inner client intercepts navigations: when the launching
 * intent has from = "verify", it records visits to verification pages in verificationDone and
 * finishes with a result on root, skip, cancel, success, failure or activation URLs. Without that
 * extra, every intercepted navigation returns true, so the WebView does not load it.
 */
package com.miteria.ssolib.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.miteria.ssolib.ApiConfig
import com.miteria.ssolib.R
import com.miteria.ssolib.Model.ssoUi.ModelSsoUI
import com.miteria.ssolib.Util.Logger
import com.miteria.ssolib.ui.activity.base.BaseActivity

class WebViewActivity:BaseActivity() {
    var toolbar: Toolbar? = null
    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    var url: String? = ""
    var pageTitle: String? = ""
    /**
     * Default toolbar colour, used until applySsoUi receives a colorPrimary.
     */
    var primaryColor = "#0000ff"
    // Set once one of the verification pages has been loaded
    var verificationDone: Boolean = false


    /**
     * Every colour string given to Color.parseColor must be in a form it accepts, such as #RRGGBB,
     * or it throws IllegalArgumentException.
     */
    override fun applySsoUi(data: ModelSsoUI?) {
        super.applySsoUi(data)
        data?.colorPrimary?.let { primaryColor = it }
        Logger.e("where", "webview activity $primaryColor")
        val textColor = data?.colorOnPrimary
       toolbar?.setTitleTextColor(Color.parseColor(primaryColor))
       // Whenever the toolbar has a navigation icon, this tint is replaced below with
       // primaryColor.
       toolbar?.navigationIcon?.setTint(Color.parseColor("#FFDD00"))
        if (supportActionBar != null) {
            supportActionBar?.setTitle(title)
            // The lookup may return null, and the safe call then skips the recolouring.
            val textViewTitle = findViewById<TextView>(android.R.id.title)
            // A missing colorOnPrimary leaves the title's own colour.
            textColor?.let { textViewTitle?.setTextColor(Color.parseColor(it)) }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val navigationIcon = toolbar?.navigationIcon
        if (navigationIcon != null) {
            DrawableCompat.setTint(navigationIcon, Color.parseColor(primaryColor))
            toolbar?.navigationIcon = navigationIcon
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sso_activity_webview_sign_up)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this,
            R.color.sso_grey_hint_color_bg)
        if (intent.extras!!.containsKey("continue_id")) intent.getStringExtra("continue_id")
        // The intent must carry extras, or the !! throws. The title is read only when url is
        // present. Without url, url and pageTitle stay "".
        if (intent.extras!!.containsKey("url")) {
            url = intent.extras!!.getString("url")
            pageTitle = intent.extras!!.getString("title")
        }
        toolbar = findViewById(R.id.toolbar2)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar2)
        setSupportActionBar(toolbar)
        loadSsoUi(applicationContext)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.show()

        // The WebView starts with JavaScript enabled and no cache, and it keeps only the
        // navigations that happen in this activity.
        webView!!.settings.javaScriptEnabled = true
         webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.webViewClient = SsoWebViewClient()
        webView!!.clearCache(true)
        webView!!.clearFormData()
        webView!!.clearHistory()
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Cookies are removed asynchronously with no completion callback, then flushed. Any
        // exception is only printed, and the page still loads.
        try {
            val cookieManager = CookieManager.getInstance()
            val value =null
            cookieManager.removeAllCookies(value)
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // pageTitle is null if the intent had url but no title.
        supportActionBar!!.title = pageTitle
        // Throws if the url extra was present but null.
        webView!!.loadUrl(url!!)
    }

   inner class SsoWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The progress bar is hidden after the first finished page, and nothing here shows it
            // again.
            progressBar!!.visibility = View.GONE
            view.clearCache(true)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Uri.parse(url)
            return if (intent.getStringExtra("from") == "verify") {
                if (url.equals(ApiConfig.verificationUrl, ignoreCase = true)) {
                    verificationDone = true
                } else if (url.equals("https://id.sso-portal.example/verification/email", ignoreCase = true)) {
                    verificationDone = true
                } else if (url.equals("https://id.sso-portal.example/verification/mobile", ignoreCase = true)) {
                    verificationDone = true
                } else if (url.equals("https://id.sso-portal.example/verification/email?", ignoreCase = true)) {
                    verificationDone = true
                } else if (url.equals("https://id.sso-portal.example/verification/mobile?", ignoreCase = true)) {
                    verificationDone = true
                }
                // The order matters. The "skip" and "cancelled" checks are case-sensitive
                // substring matches anywhere in the URL, so they win over the prefix checks below.
                if (url.equals("https://id.sso-portal.example/", ignoreCase = true) && verificationDone) {
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                } else if (url.contains("skip", false)) {
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                } else if (url.contains("cancelled", false)) {
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                } else if (url.startsWith(ApiConfig.loginSuccessUrl, false)) {
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                } else if (url.startsWith(ApiConfig.loginFailureUrl, false)) {
                    val intent = Intent()
                    // The failure URL is the only outcome reported as RESULT_CANCELED.
                    setResult(RESULT_CANCELED, intent)
                    finish()
                } else if (url.startsWith(ApiConfig.activatedUrl, false)) {
                    // The activation URL is passed back to the caller under the extra "Url". The
                    // toast uses the application context, so it shows even though the activity is
                    // finishing.
                    val returnIntent = Intent()
                    returnIntent.putExtra("Url", url)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                    Toast.makeText(applicationContext, "Account Activated", Toast.LENGTH_LONG).show()
                    return true
                } else {
                    // false lets the WebView load this URL itself.
                    return false
                }
                // Reached after a branch that finished the activity. true stops the WebView from
                // loading that URL.
                true
            } else {
                true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
