/*
 * Returns the selfHandledCampaigns log prefix, led by the repository's tag.
 */
package inapp.repository

class SelfHandledCampaignsFetchLog(val repository: LocalRepositoryImpl) : () -> String {
    override fun invoke(): String {
        return "${repository.tag} selfHandledCampaigns() : "
    }
}
