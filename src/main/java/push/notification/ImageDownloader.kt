package push.notification

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.core.Logger2
import model.SdkComponents
import java.net.HttpURLConnection
import java.net.URL

/** Whether a downloaded image is kept for the next notification of the campaign. */
internal enum class CacheMode { MEMORY, NONE }

/** Downloads a notification's images; those of cached campaigns are kept in memory. */
internal class ImageDownloader(private val sdkInstance: SdkComponents) {

    /** The image at [url], or null when it can't be downloaded or decoded. */
    fun fetch(url: String, cacheMode: CacheMode): Bitmap? {
        // A cached image is returned whatever cacheMode asks for; cacheMode only decides whether a
        // fresh download is kept.
        synchronized(cache) { cache[url] }?.let { return it }
        val bitmap = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            try {
                // Any status but 200 gives null, and decodeStream gives null for data it can't
                // decode.
                if (connection.responseCode == 200) connection.inputStream.use { BitmapFactory.decodeStream(it) } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger, 1, e) { "$TAG fetch() : $url" }
            null
        }
        // Failed downloads are never cached, so the next call tries the URL again.
        if (bitmap != null && cacheMode == CacheMode.MEMORY) synchronized(cache) { cache[url] = bitmap }
        return bitmap
    }

    companion object {
        private const val TAG = "PushBase_ImageDownloader"
        /**
         * Shared by every instance and guarded by locking on itself. An entry stays until
         * DatabaseManager.deleteIfPresent removes it.
         */
        internal val cache = HashMap<String, Bitmap>()
    }
}
