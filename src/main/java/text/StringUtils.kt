/*
 * Null-tolerant checks: blank also counts whitespace-only text; empty doesn't.
 */
package text

object StringUtils {
    fun isBlank(value: String?): Boolean = value == null || value.isBlank()

    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
