package app.collections

/**
 * List helpers for values that may be absent.
 */
object CollectionUtils {
    /** The first element, or null when the list is null or empty. */
    fun <T> firstOrNull(list: List<T>?): T? = list?.firstOrNull()
}
