/*
 * Builds a tagged log prefix: variant 0 names deleteInteractionData, and any other value names
 * updateStateForCampaign.
 */
package inapp.repository

class InteractionDeleteLog(val repository: LocalRepositoryImpl, val variant: Int) : () -> String {
    override fun invoke(): String {
        return when (variant) {
            0 -> "${repository.tag} deleteInteractionData() : "
            else -> "${repository.tag} updateStateForCampaign() : "
        }
    }
}
