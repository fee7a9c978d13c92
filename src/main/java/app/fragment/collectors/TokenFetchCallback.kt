/*
 * Stores the token, vendor and exp fields in TokenManager, using an empty string or 0 when a field
 * is absent. It then clears the page cache and reloads the URL with headers. A null body skips
 * only the token update.
 */
package app.fragment.collectors

import app.analytics.events.TokenCallback
import app.analytics.events.TokenManager
import org.json.JSONObject

class TokenFetchCallback(
    private val fragment: WebPageFragment,
    private val url: String
) : TokenCallback {

    override fun onTokenReceived(responseBody: String?) {
        responseBody?.let { jsonString ->
            val json = JSONObject(jsonString)
            val token = json.optString("token", "")
            val vendor = json.optString("vendor", "")
            val exp = json.optLong("exp", 0L)

            TokenManager.authToken = token
            TokenManager.refreshToken = vendor
            TokenManager.lastRefreshMinute = exp
        }
        fragment.webPageCache.cache.evictAll()

        fragment.loadWithHeaders(url)
    }
}
