package app.network

import app.analytics.events.TokenManager
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Adds the API key and vendor headers (the token from the token endpoint) to every API request,
 * the same headers the web pages are loaded with; requests made before the token is known go
 * without them.
 */
class RequestInterceptor @Inject constructor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An empty token sends the request unchanged; header() replaces any same-named header
        // already set.
        if (TokenManager.authToken.isEmpty()) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header("X-MMONLINE-API-KEY", TokenManager.authToken)
                .header("X-MMONLINE-API-VENDOR", TokenManager.refreshToken)
                .build()
        )
    }
}
