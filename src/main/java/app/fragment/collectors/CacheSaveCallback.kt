/*
 * Stores the string this ValueCallback receives in the fragment's webPageCache, keyed by the URL
 * given at construction.
 */
package app.fragment.collectors

import android.webkit.ValueCallback
import app.log.Logger

class CacheSaveCallback(
    private val fragment: WebPageFragment,
    private val url: String
) : ValueCallback<String> {

    override fun onReceiveValue(content: String) {
        val memoryCache = fragment.webPageCache

        Logger.log("Caching: Saving content for URL: $url")

        memoryCache.cache.put(url, content)
    }
}
