/*
 * Builds a tagged log line: variant 0 announces clearing test in-app data, and any other value
 * names getCampaignById.
 */
package inapp.repository

class TestSessionClearLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} clearTestInAppSession(): Clearing Test InApp Data"
            else -> "${repository.tag} getCampaignById() : "
        }
    }
}
