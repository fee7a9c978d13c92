package utils

import android.webkit.CookieManager
import app.analytics.events.TokenManager
import com.renvofen.mmtv.data.BaseUrl
import cookies.SessionCookies

object CookieUtils {

    /**
     * True once a token is known and the cookie store holds no cookie for the app's server yet.
     */
    fun shouldSaveCookies(): Boolean =
        TokenManager.authToken.isNotEmpty() &&
            CookieManager.getInstance().getCookie(BaseUrl.server()).isNullOrEmpty()

    fun saveCookies(cookies: SessionCookies) {
        val cookieManager = CookieManager.getInstance()
        cookies.values.forEach { cookieManager.setCookie(cookies.url, it) }
        // flush writes the cookies to persistent storage now, so they survive the process ending
        // before the store's own sync.
        cookieManager.flush()
    }
}
