package cookies

import app.analytics.events.TokenManager
import com.renvofen.mmtv.data.BaseUrl

/**
 * The session's cookies for the app's server: the API token the splash screen obtained, so pages
 * and requests of the session carry it.
 */
class SessionCookies(
    val url: String = BaseUrl.server(),
    val values: List<String> = listOf("token=" + TokenManager.authToken)
)
