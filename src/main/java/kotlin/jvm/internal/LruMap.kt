/*
 * A LinkedHashMap in access order, trimmed after each insert by removeEldestEntry, with a static
 * flag alongside it.
 */
package kotlin.jvm.internal

/**
 * A map that keeps at most [maxSize] entries and drops the one used longest ago (the SDK's cache
 * sizes it). Its flag [titleClickEnabled]: whether a section title click opens the title. The
 * category list sets it when it detaches; its top news clears it when one of the components is
 * the title being shown.
 */
class LruMap(private val maxSize: Int) : LinkedHashMap<Any?, Any?>(16, 0.75f, true) {

    /**
     * Checked after each put. With maxSize 2, putting a third key removes the one least recently
     * read or written. With maxSize 0 or less, every new entry is removed at once.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?): Boolean = size > maxSize

    companion object {
        @JvmField
        var titleClickEnabled: Boolean = true
    }
}
