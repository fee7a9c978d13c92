/*
 * Returns the getAllCampaigns log prefix, led by the repository's tag.
 */
package inapp.repository

class AllCampaignsLog(val repository: LocalRepositoryImpl) : () -> String {
    override fun invoke(): String {
        return "${repository.tag} getAllCampaigns() : "
    }
}
