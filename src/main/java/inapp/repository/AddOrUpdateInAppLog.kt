/*
 * Puts the repository's tag before a method name: 0 gives addOrUpdateInApp, 1 gives
 * getAllCampaignIds, and any other value gives updateStateForCampaign.
 */
package inapp.repository

// variant picks which log message is produced
class AddOrUpdateInAppLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} addOrUpdateInApp() : "
            1 -> "${repository.tag} getAllCampaignIds() : "
            else -> "${repository.tag} updateStateForCampaign() : "
        }
    }
}
