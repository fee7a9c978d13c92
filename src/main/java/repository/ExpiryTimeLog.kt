/*
 * Builds a log message naming updateExpiryTimeForCampaign, followed by the campaign id and the
 * expiry time.
 */
package repository

internal class ExpiryTimeLog(
    private val client: RestClient,
    private val campaignId: String,
    private val expiryTime: Long
) : () -> String {
    override fun invoke() = "TriggerEvaluator_1.3.1_LocalRepositoryImpl updateExpiryTimeForCampaign() : $campaignId, $expiryTime"
}
