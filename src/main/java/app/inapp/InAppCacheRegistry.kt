/*
 * Exposes one static, insertion-ordered map shared by all callers.
 */
package app.inapp

class InAppCacheRegistry {
    companion object {
        @JvmField
        val cache = LinkedHashMap<Any?, Any?>()
    }
}
