/*
 * Builds a tagged log line: variant 0 names deleteStatById, and any other value gives the
 * getDataPoints empty-cursor notice.
 */
package inapp.repository

class StatDeleteLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} deleteStatById() : "
            else -> "${repository.tag} getDataPoints() : Empty Cursor"
        }
    }
}
