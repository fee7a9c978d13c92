/*
 * Performs one blocking form POST to the server's token endpoint and hands the response body, or
 * null, to a callback on the main thread. execute must run off the main thread, as the shown
 * caller does on the IO dispatcher, because the connection calls block.
 */
package app.analytics.events

import com.renvofen.mmtv.data.BaseUrl
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class TokenNetworkTask(private val callback: TokenCallback) {

    suspend fun execute() {

        var result: String? = null
        try {

            // Set up the connection
            val url = URL(BaseUrl.server() + "token")
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The header is rebuilt on every request, so it carries the current UTC time.
            connection.setRequestProperty("Authorization", TokenManager.createAuthHeader())

            // Send data
            connection.doOutput = true

            val data = "app=" + URLEncoder.encode(

                "newsapp", "UTF-8"
            ) + "&device=" + URLEncoder.encode("android", "UTF-8")

            Timber.tag("Request")
            Timber.d(
                "Method: %s, URL: %s, Headers: %s, Body: %s",
                connection.requestMethod,
                url,
                // The Authorization header is left out of the log
                connection.requestProperties.filterKeys { it != "Authorization" }.toString(),
                data
            )

            connection.outputStream.use { out ->
                val byteArray = data.toByteArray()
                out.write(byteArray) // Send the byte array
            }



            // Reading responseCode sends the request and waits for the status line; any non-200
            // status leaves result null.
            val responseCode = connection.responseCode

            if (responseCode == 200) {
                val inputStreamReader = BufferedReader(InputStreamReader(connection.inputStream))
                var line: String?
                val response = StringBuilder()

                // readLine drops line breaks, so a multi-line body comes back joined into one
                // string.
                while (inputStreamReader.readLine().also { line = it } != null) {
                    response.append(line)
                }

                inputStreamReader.close()
                result = response.toString()
            }
        } catch (err: Exception) {

            // Network, I/O and URL errors all end up as a null result rather than propagating.
            result = null
        }

        // Return result to the callback in the Main thread
        withContext(Dispatchers.Main) {

            callback.onTokenReceived(result)
        }
    }
}
