package campaign

import model.CampaignState

/**
 * A campaign's trigger path as the evaluator keeps it: the root nodes (its primary events, any one
 * of which starts it), when the primary event was met ([startTime], -1 while it is not), how long
 * the secondary events may take after it ([maxReEvaluationTime], ms), the campaign's expiry (epoch
 * ms), the job id of the secondary condition's wait (-1: none) and the primary event met
 * ([contextToBeEvaluated]).
 */
class CampaignPath(
    val module: EvaluationModule,
    val campaignId: String,
    var startTime: Long,
    val nodes: Set<PathNode>,
    val jobId: Int,
    var expiryTime: Long,
    val maxReEvaluationTime: Long,
    var contextToBeEvaluated: CampaignState?,
) {
    /**
     * Used in logs, this prints the nodes with their matched flags to show progress; jobId and
     * contextToBeEvaluated are left out.
     */
    override fun toString() =
        "CampaignPath($campaignId, $module, start=$startTime, expiry=$expiryTime, wait=$maxReEvaluationTime, $nodes)"
}
