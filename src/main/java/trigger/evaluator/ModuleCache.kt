package trigger.evaluator

import app.inapp2.TriggeredCampaignStore
import campaign.CampaignPath
import campaign.TriggerPoint
import model.CampaignState
import model.SdkComponents

/**
 * What the evaluator holds for one module: the campaign ids by their primary and secondary events,
 * the paths by campaign id, the campaigns and events waiting until the paths are built, whether
 * they are, and the module's store that takes the results.
 */
internal class ModuleCache(val sdkInstance: SdkComponents, val triggeredCampaignStore: TriggeredCampaignStore) {
    /**
     * Event name to campaign ids. The linked set keeps insertion order and holds each id once per
     * event.
     */
    val primaryEvent2Path = HashMap<String, LinkedHashSet<String>>()
    val secondaryEvent2Path = HashMap<String, LinkedHashSet<String>>()
    val pendingCampaignPaths = LinkedHashMap<String, CampaignPath>()
    val pendingCampaignReferences = LinkedHashMap<String, TriggerPoint>()
    /**
     * Kept in arrival order. isEvaluationPossible starts false.
     */
    val pendingEvents = ArrayList<CampaignState>()
    var isEvaluationPossible = false
}
