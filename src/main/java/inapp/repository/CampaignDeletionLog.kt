/*
 * Builds a tagged log line for each variant: 0 names campaignsEligibleForDeletion, 1 names
 * getBatchedData, and any other value gives the writeStats notice.
 */
package inapp.repository

class CampaignDeletionLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} campaignsEligibleForDeletion() : "
            1 -> "${repository.tag} getBatchedData() : "
            else -> "${repository.tag} writeStats(): will write in-app stats to storage."
        }
    }
}
