/*
 * Builds a tagged log prefix: variant 0 names addTestInAppEvent, and any other value names
 * getBatchedData.
 */
package inapp.repository

class TestInAppEventLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} addTestInAppEvent(): "
            else -> "${repository.tag} getBatchedData() : "
        }
    }
}
