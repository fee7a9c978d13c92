package message

import app.analytics.events.TokenCallback
import app.analytics.events.TokenManager
import home.holder.MultiStoryHolder
import org.json.JSONObject

/**
 * Loads a big-story component's live page once the token refresh it waited for has answered:
 * stores the new credentials and loads [url] with them; with no answer the page still loads with
 * the credentials held before.
 */
class LoadArticleMessage : TokenCallback {
    var holder: MultiStoryHolder? = null
    var url: String? = null

    override fun onTokenReceived(token: String?) {
        if (token != null) {
            // Token text that is not JSON throws here, before the page loads.
            val json = JSONObject(token)
            TokenManager.authToken = json.optString("token", "")
            TokenManager.refreshToken = json.optString("vendor", "")
            // A missing field stores an empty string or 0, replacing the value held before.
            TokenManager.lastRefreshMinute = json.optLong("exp", 0L)
        }
        // With no url set, nothing loads, even though the new credentials are already stored.
        val page = url ?: return
        holder?.loadArticlePage(page)
    }
}
