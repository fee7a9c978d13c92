/*
 * Sends the request over an HttpURLConnection as the chain's last step, never calling proceed, and
 * wraps the status code and body in an InterceptorResponse. Only POST writes a body; the finally
 * block disconnects even when writing or reading throws.
 */
package interceptors

import network.PayloadParser
import network.RequestType
import network.ResponseSuccess
import responses.InterceptorResponse
import java.net.HttpURLConnection
import java.net.URL

/**
 * The last step of a request: sends it to the server and turns the answer into a
 * [ResponseSuccess] (2xx) or a [PayloadParser] with the code and the error body.
 */
class CallServerInterceptor : Interceptor {
    override fun intercept(chain: InterceptorChain): InterceptorResponse {
        val request = chain.interceptorRequest.request
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.requestType.name
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (request.requestType == RequestType.POST) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use {
                    // A POST without a requestBody sends the text {} in UTF-8.
                    it.write((request.requestBody?.toString() ?: "{}").toByteArray(Charsets.UTF_8))
                }
            }
            val code = connection.responseCode
            // Success and error answers come from different streams; errorStream may be null,
            // which the next line turns into an empty body.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            // A 204 gives ResponseSuccess(""); a 404 with body x gives PayloadParser(404, x).
            return InterceptorResponse(if (code in 200..299) ResponseSuccess(body) else PayloadParser(code, body))
        } finally {
            connection.disconnect()
        }
    }
}
