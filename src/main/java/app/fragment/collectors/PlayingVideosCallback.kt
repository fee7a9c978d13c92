package app.fragment.collectors

import android.webkit.ValueCallback
import org.json.JSONObject

class PlayingVideosCallback(private val requestId: Int) : ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
        try {
            // Remove quotes from the JSON string if returned by JS as a string
            val cleanedJson = s!!.trim('"').replace("\\\"", "\"")
            val json = JSONObject(cleanedJson)
            val id = json.getJSONArray("playingVideos")
            // true only when the "playingVideos" array is non-empty.
            WebViewMediaController.resumeStates[requestId] = id.length() > 0
        } catch (e: Exception) {
            // Any parse failure, or a missing or malformed result, records false for this request.
            WebViewMediaController.resumeStates[requestId] = false
        }
    }
}
