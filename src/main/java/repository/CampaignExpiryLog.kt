/*
 * Supplies a fixed log prefix chosen by case: 0 gives the deleteCampaign message, and any other
 * value gives the updateExpiryTimeForCampaign one.
 */
package repository

internal class CampaignExpiryLog(private val client: RestClient, private val case: Int) : () -> String {
    override fun invoke() = when (case) {
        0 -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl deleteCampaign() : "
        else -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl updateExpiryTimeForCampaign() : "
    }
}
