package push.notification

import model.SdkComponents

/** The push module's store of downloaded images (see [ImageDownloader]). */
internal class DatabaseManager(private val sdkInstance: SdkComponents) {

    /** Drops the image kept for [url], if one is. */
    fun deleteIfPresent(url: String) {
        // Takes the same lock as ImageDownloader.fetch on the shared map, so a removal never
        // overlaps a read or a store there.
        synchronized(ImageDownloader.cache) { ImageDownloader.cache.remove(url) }
    }
}
