/*
 * Supplies a fixed log prefix chosen by case: 0 gives deleteAllCampaignsForModule, and any other
 * value gives updateCampaignForModule.
 */
package repository

internal class ModuleCampaignLog(private val client: RestClient, private val case: Int) :
    () -> String {
    override fun invoke() = when (case) {
        0 -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl deleteAllCampaignsForModule() : "
        else -> "TriggerEvaluator_1.3.1_LocalRepositoryImpl updateCampaignForModule() : "
    }
}
