/*
 * Builds a tagged log line: variant 0 names deleteExpiredCampaignsFromDb, and any other value
 * gives the getTestInAppDataPoints batch-size notice.
 */
package inapp.repository

class ExpiredDbDeleteLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} deleteExpiredCampaignsFromDb() :"
            else -> "${repository.tag} getTestInAppDataPoints(): Batch Size 100"
        }
    }
}
