/*
 * Defers formatting the getCampaignsForPrimaryEvent log line, with its module and event, until a
 * logger invokes it.
 */
package trigger.evaluator

import campaign.EvaluationModule

internal class PrimaryEventLogMessage(
    private val cacheManager: ModuleCacheManager,
    private val module: EvaluationModule,
    private val event: String,
) : () -> String {
    override fun invoke(): String {
        return "TriggerEvaluator_1.3.1_ModuleCacheManager getCampaignsForPrimaryEvent() : module = $module, event = $event"
    }
}
