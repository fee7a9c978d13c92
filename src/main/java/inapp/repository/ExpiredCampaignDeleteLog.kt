/*
 * Builds a tagged log prefix: variant 0 names deleteExpiredCampaigns, and any other value names
 * getStats.
 */
package inapp.repository

class ExpiredCampaignDeleteLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} deleteExpiredCampaigns() : "
            else -> "${repository.tag} getStats() : "
        }
    }
}
