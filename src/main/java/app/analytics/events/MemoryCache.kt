package app.analytics.events

import android.content.Context
import android.util.LruCache
import javax.inject.Inject

class MemoryCache @Inject constructor(context: Context) {

    // No sizeOf override, so the limit counts entries, not bytes
    val cache = LruCache<String, String>(5 * 1024 * 1024)
}
