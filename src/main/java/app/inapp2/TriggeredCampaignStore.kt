package app.inapp2

import android.content.Context
import inapp.campaign.InAppCampaign
import model.CampaignState
import model.SdkComponents
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The synced trigger campaigns ("smart") by the event that triggers them (their primary
 * condition's action_name), and the events tracked before the meta sync completed. A tracked event
 * that triggers campaigns hands them to the controller to show the best one.
 */
class TriggeredCampaignStore(private val context: Context?, private val sdkInstance: SdkComponents?) {

    constructor() : this(null, null)

    private val campaignsByEvent = ConcurrentHashMap<String, List<InAppCampaign>>()

    private val pendingEvents = Collections.synchronizedList(mutableListOf<CampaignState>())

    @Volatile
    var isSynced = false
        private set

    fun loadTriggerCampaigns() {
        val sdkInstance = sdkInstance ?: return
        val context = context ?: return
        val campaigns = InAppInstanceProvider.getModule(sdkInstance, context).getTriggerCampaigns()
        campaignsByEvent.clear()
        campaigns.groupBy { it.campaignMeta.trigger?.optJSONObject("primary_condition")?.optString("action_name").orEmpty() }
            .filterKeys { it.isNotEmpty() }
            .forEach { (event, list) -> campaignsByEvent[event] = list }
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredCampaignStore loadTriggerCampaigns() : events ${campaignsByEvent.keys}" }
    }

    /** A tracked event: kept until the sync completes, else checked against the trigger campaigns. */
    fun onEventTracked(event: CampaignState) {
        val sdkInstance = sdkInstance ?: return
        if (!InAppInstanceProvider.getEvaluator(sdkInstance).isMetaSyncCompleted) {
            pendingEvents.add(event)
            return
        }
        showTriggeredCampaigns(event)
    }

    fun processOnSyncCompletePendingEvents() {
        val events = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        events.forEach { showTriggeredCampaigns(it) }
    }

    fun onSyncSuccess(sdkInstance: SdkComponents) {
        sdkInstance.logger.log { "InApp_8.7.0_TriggeredCampaignStore onSyncSuccess() : " }
        isSynced = true
    }

    private fun showTriggeredCampaigns(event: CampaignState) {
        val sdkInstance = sdkInstance ?: return
        val context = context ?: return
        val campaigns = campaignsByEvent[event.name] ?: return
        val triggered = LinkedHashMap<InAppCampaign, CampaignState>()
        campaigns.forEach { triggered[it] = event }
        InAppInstanceProvider.getEvaluator(sdkInstance).showTriggerCampaignIfPossible(context, triggered)
    }
}
