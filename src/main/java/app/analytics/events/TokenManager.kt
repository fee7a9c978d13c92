/*
 * Holds auth and refresh tokens as process-wide mutable state and builds the encoded Authorization
 * value. It also starts background token fetches, which report back through a callback on the main
 * thread.
 */
package app.analytics.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TokenManager {
    var authToken: String = ""
    var refreshToken: String = ""
    var lastRefreshMinute: Long = 0

    fun createAuthHeader(): String {
        // Any failure is printed, and the header is then the empty string.
        var result = ""
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val tempValue = "com.mediagroup.newsapp||eng||${sdf.format(Date())}"
            result = DebugMetaStore.encode(tempValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun needsRefresh(): Boolean {
        val currentMinute = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())
        // True once the current epoch minute reaches lastRefreshMinute / 60 minus two; with
        // lastRefreshMinute at 0 it is true at once.
        return currentMinute >= lastRefreshMinute / 60 || currentMinute >= (lastRefreshMinute / 60) - 2
    }

    fun refreshAuthToken(callback: TokenCallback) {

        CoroutineScope(Dispatchers.IO).launch {
            CoroutineScope(Dispatchers.IO).launch {
                TokenNetworkTask(callback).execute()
            }
        }
    }
}
