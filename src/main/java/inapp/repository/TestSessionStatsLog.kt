/*
 * Builds a tagged log prefix: variant 0 names clearTestInAppSession, 1 names getStats, and any
 * other value names writeStats.
 */
package inapp.repository

class TestSessionStatsLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} clearTestInAppSession(): "
            1 -> "${repository.tag} getStats() : "
            else -> "${repository.tag} writeStats() : "
        }
    }
}
