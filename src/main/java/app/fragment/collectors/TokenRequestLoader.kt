/*
 * Starts a token request on an IO coroutine, and a private callback stores the fields of the JSON
 * reply in TokenManager.
 */
package app.fragment.collectors

import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.events.TokenCallback
import app.analytics.events.TokenManager
import app.analytics.events.TokenNetworkTask

class TokenRequestLoader(private val fragment: SplashFragment) {

    fun load() {
        val taskCallback = TokenResponseCallback()

        // Starts the token request in a new background scope; the callback stores the result
        CoroutineScope(Dispatchers.IO).launch { TokenNetworkTask(taskCallback).execute() }

        // This is set right after the request is launched, without waiting for it to finish.
        fragment.dataRestored = true
    }

    private class TokenResponseCallback : TokenCallback {

        override fun onTokenReceived(response: String?) {
            // A null response leaves TokenManager unchanged.
            if (response == null) {
                return
            }
            val jsonObject = JSONObject(response)
            // Missing keys fall back to the given defaults, so exp becomes 0 when it is absent.
            val token = jsonObject.optString("token", "")
            val vendor = jsonObject.optString("vendor", "")
            val exp = jsonObject.optLong("exp", 0L)

            TokenManager.authToken = token
            TokenManager.refreshToken = vendor
            TokenManager.lastRefreshMinute = exp
        }
    }
}
