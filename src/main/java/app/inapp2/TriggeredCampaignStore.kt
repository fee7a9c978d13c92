package app.inapp2

import android.content.Context
import campaign.EvaluationModule
import campaign.FailureReason
import inapp.campaign.InAppCampaign
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject
import trigger.evaluator.CacheInstanceProvider
import utils.DateParser
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * The in-app module's side of the trigger evaluator: it hands the synced trigger campaigns
 * ("smart") and the tracked events to the evaluator, keeping the events tracked before the meta
 * sync completed, and takes back the campaigns whose trigger the evaluator found met, which go to
 * the controller to show the best one, or the ids of those it gave up on.
 */
class TriggeredCampaignStore(val context: Context?, val sdkInstance: SdkComponents?) {

    constructor() : this(null, null)

    private val campaignsById = ConcurrentHashMap<String, InAppCampaign>()

    private val pendingEvents = Collections.synchronizedList(mutableListOf<CampaignState>())

    /** The campaigns whose trigger was met, by id, in the order they were met. */
    val triggeredCampaigns = LinkedHashMap<String, CampaignState>()

    @Volatile
    var isSynced = false
        private set

    fun loadTriggerCampaigns() {
        val sdkInstance = sdkInstance ?: return
        val context = context ?: return
        val campaigns = InAppInstanceProvider.getModule(sdkInstance, context).getTriggerCampaigns()
            .filter { it.campaignMeta.trigger != null }
        campaignsById.clear()
        campaigns.forEach { campaignsById[it.campaignMeta.campaignId] = it }
        val evaluator = CacheInstanceProvider.getEvaluator(context, sdkInstance, EvaluationModule.IN_APP)
        evaluator.initialiseModule(this)
        evaluator.updateCampaignsForEvaluation(campaigns.map {
            JSONObject().put("campaign_id", it.campaignMeta.campaignId)
                .put("expiry_time", DateParser.format(Date(it.campaignMeta.expiryTime)))
                .put("trigger", it.campaignMeta.trigger)
        })
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredCampaignStore loadTriggerCampaigns() : ${campaignsById.keys}" }
    }

    /** A tracked event: kept until the sync completes, else handed to the evaluator. */
    fun onEventTracked(event: CampaignState) {
        val sdkInstance = sdkInstance ?: return
        if (!InAppInstanceProvider.getEvaluator(sdkInstance).isMetaSyncCompleted) {
            pendingEvents.add(event)
            return
        }
        evaluate(event)
    }

    fun processOnSyncCompletePendingEvents() {
        val events = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        events.forEach { evaluate(it) }
    }

    fun onSyncSuccess(sdkInstance: SdkComponents) {
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredCampaignStore onSyncSuccess() : " }
        isSynced = true
    }

    private fun evaluate(event: CampaignState) {
        val sdkInstance = sdkInstance ?: return
        val context = context ?: return
        CacheInstanceProvider.getEvaluator(context, sdkInstance, EvaluationModule.IN_APP).onEventPerformed(event)
    }

    /** The evaluator's result: the met campaigns, with the event that met each, go to the controller. */
    fun markSuccess(campaignStates: Map<String, CampaignState>) {
        val sdkInstance = sdkInstance ?: return
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : $campaignStates" }
        synchronized(triggeredCampaigns) { triggeredCampaigns.putAll(campaignStates) }
        val triggered = LinkedHashMap<InAppCampaign, CampaignState>()
        campaignStates.forEach { (id, event) -> campaignsById[id]?.let { triggered[it] = event } }
        val context = context ?: return
        if (triggered.isNotEmpty()) {
            InAppInstanceProvider.getEvaluator(sdkInstance).showTriggerCampaignIfPossible(context, triggered)
        }
    }

    fun onCampaignEvaluationFailed(failureReason: FailureReason, campaignIds: Set<String>) {
        sdkInstance?.logger?.log {
            "InApp_8.7.0_TriggeredInAppHandler onCampaignEvaluationFailed() : $failureReason, $campaignIds"
        }
        synchronized(triggeredCampaigns) { campaignIds.forEach { triggeredCampaigns.remove(it) } }
    }
}
