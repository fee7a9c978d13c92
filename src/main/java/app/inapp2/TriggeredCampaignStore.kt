package app.inapp2

import android.content.Context
import campaign.EvaluationModule
import campaign.FailureReason
import inapp.campaign.InAppCampaign
import model.CampaignState
import model.SdkComponents
import trigger.evaluator.CacheInstanceProvider

/**
 * The in-app module's side of the trigger evaluator: it hands the synced trigger campaigns
 * ("smart") and the events the app tracks to the evaluator, takes the campaigns whose trigger path
 * the evaluator found met, with the event that met it, and the ids of those it gave up on, and asks
 * the controller to show the met ones once the meta sync has completed.
 */
class TriggeredCampaignStore(private val ctx: Context?, private val sdk: SdkComponents?) {

    /** The controller's own dispatcher, which only marks the sync. */
    constructor() : this(null, null)

    /** The store's instance; the evaluator's store (made by the instance provider) has one. */
    val sdkInstance: SdkComponents get() = sdk!!

    /**
     * Like sdkInstance, this throws on the no-argument store, which has no context.
     */
    val context: Context get() = ctx!!

    /** The campaigns whose trigger was met, by id, in the order they were met, for the show step. */
    val triggeredCampaigns = LinkedHashMap<String, CampaignState>()

    /** The synced trigger campaigns, by id. */
    private val campaigns = LinkedHashMap<String, InAppCampaign>()

    /**
     * Volatile so a write by onSyncSuccess is seen by readers on other threads.
     */
    @Volatile
    var isSynced = false
        private set

    /** Hands the synced trigger campaigns to the evaluator, which builds their paths. */
    fun loadTriggerCampaigns() {
        // The no-argument store has neither instance nor context, so it loads nothing.
        val sdkInstance = sdk ?: return
        val context = ctx ?: return
        val module = InAppInstanceProvider.getModule(sdkInstance, context)
        val synced = module.getTriggerCampaigns()
        // The map is replaced whole under its lock, so the show step never sees half a sync.
        synchronized(campaigns) {
            campaigns.clear()
            synced.forEach { campaigns[it.campaignMeta.campaignId] = it }
        }
        val evaluator = CacheInstanceProvider.getEvaluator(context, sdkInstance, EvaluationModule.IN_APP)
        // The store is registered with the evaluator before the campaigns are handed over.
        evaluator.initialiseModule(this)
        evaluator.updateCampaignsForEvaluation(synced.map { it.campaignMeta.campaignContext.json })
    }

    /** An event the app tracked goes to the evaluator (which keeps it until the paths are built). */
    fun onEventTracked(event: CampaignState) {
        val sdkInstance = sdk ?: return
        val context = ctx ?: return
        CacheInstanceProvider.getEvaluator(context, sdkInstance, EvaluationModule.IN_APP).onEventPerformed(event)
    }

    /**
     * Met campaigns are kept even before the meta sync; they are shown now only if it has
     * completed, otherwise they wait for processOnSyncCompletePendingEvents.
     */
    fun markSuccess(campaignStates: Map<String, CampaignState>) {
        sdk?.logger?.log { "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : $campaignStates" }
        synchronized(triggeredCampaigns) { triggeredCampaigns.putAll(campaignStates) }
        val sdkInstance = sdk ?: return
        if (InAppInstanceProvider.getEvaluator(sdkInstance).isMetaSyncCompleted) processOnSyncCompletePendingEvents()
    }

    fun onCampaignEvaluationFailed(failureReason: FailureReason, campaignIds: Set<String>) {
        sdk?.logger?.log {
            "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : $failureReason, $campaignIds"
        }
        // Ids the evaluator gave up on leave the waiting set; unknown ids change nothing.
        synchronized(triggeredCampaigns) { campaignIds.forEach { triggeredCampaigns.remove(it) } }
    }

    /** Asks the controller to show the met campaigns (campaign -> event) and clears them. */
    fun processOnSyncCompletePendingEvents() {
        val sdkInstance = sdk ?: return
        val context = ctx ?: return
        // Only the synced campaigns are taken out; ids the store does not know stay as they are.
        val toShow = LinkedHashMap<InAppCampaign, CampaignState>()
        // Locks are taken triggeredCampaigns then campaigns; any other path taking both must keep
        // this order.
        synchronized(triggeredCampaigns) {
            synchronized(campaigns) {
                // Example: met ids a and b with only a synced: a moves to toShow, b stays for a
                // later sync.
                triggeredCampaigns.entries.removeIf { (id, event) -> campaigns[id]?.let { toShow[it] = event } != null }
            }
        }
        // Nothing synced was met, so the controller is not called.
        if (toShow.isEmpty()) return
        InAppInstanceProvider.getEvaluator(sdkInstance).showTriggerCampaignIfPossible(context, toShow)
    }

    fun onSyncSuccess(sdkInstance: SdkComponents) {
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredCampaignStore onSyncSuccess() : " }
        // Only the flag is set; waiting campaigns are not shown from here.
        isSynced = true
    }
}
