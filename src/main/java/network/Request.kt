package network

import android.net.Uri
import interceptors.CallServerInterceptor
import interceptors.Interceptor
import org.json.JSONObject

/**
 * One request of the SDK to its server: the address, the method, the headers and the JSON body,
 * and the interceptors that carry it, in order; the last one of the default list talks to the
 * server. Failures are logged unless [shouldLog] is false.
 */
class Request(
    val uri: Uri,
    val requestType: RequestType,
    val headers: Map<String, String> = emptyMap(),
    val requestBody: JSONObject? = null,
    val interceptors: List<Interceptor> = listOf(CallServerInterceptor()),
    val shouldLog: Boolean = true,
)

/** The HTTP method of a [Request]. */
enum class RequestType {
    GET,
    POST,
}
