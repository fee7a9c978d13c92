package app.fragment.collectors

import android.webkit.WebView
import app.analytics.events.TokenCallback
import app.analytics.events.TokenManager
import org.json.JSONObject

/**
 * Loads a portal page that a link in the article opened, once the expired token has been
 * refreshed: stores the new credentials and loads [url] with them; with no answer the page still
 * loads, with the [headers] built before the refresh.
 */
class ArticleRefreshCallback(
    private val url: String,
    private val fragment: ArticleDetailsFragment,
    private val view: WebView,
    private val headers: Map<String, String>
) : TokenCallback {

    override fun onTokenReceived(token: String?) {
        var pageHeaders = headers
        if (token != null) {
            val json = JSONObject(token)
            TokenManager.authToken = json.optString("token", "")
            TokenManager.refreshToken = json.optString("vendor", "")
            TokenManager.lastRefreshMinute = json.optLong("exp", 0L)
            pageHeaders = mapOf(
                "X-MMONLINE-API-KEY" to TokenManager.authToken,
                "X-MMONLINE-API-VENDOR" to TokenManager.refreshToken
            )
        }
        fragment.shareLink = url.replace(".articlefeed.html", ".html")
        fragment.hasShareLink = true
        view.loadUrl(url, pageHeaders)
        fragment.binding.scrollView.scrollTo(0, 0)
    }
}
