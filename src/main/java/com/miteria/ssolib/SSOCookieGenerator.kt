package com.miteria.ssolib

import android.webkit.CookieManager
import com.miteria.ssolib.Model.LoginResponse

/** With [SSO.SSOConfig.debugSsoCookies] set, a refreshed session is also given to the sign-in web pages. */
object SSOCookieGenerator {
    fun createCookiesAndSave(response: LoginResponse) {
        val cookieManager = CookieManager.getInstance()
        // Both cookies are set on the base URL so the sign-in pages there see the refreshed
        // tokens.
        cookieManager.setCookie(ApiConfig.baseUrl, "access_token=" + response.accessToken)
        cookieManager.setCookie(ApiConfig.baseUrl, "id_token=" + response.idToken)
        // Persists the cookies now instead of waiting for the manager's own sync.
        cookieManager.flush()
    }
}
