/*
 * Turns an event name into a tracked event with the campaign's id, name and context, queued on the
 * instance's analytics holder.
 */
package app.inapp2

import app.analytics.AnalyticsEvent
import app.task.EventTask
import com.moengage.core.Properties
import model.SdkComponents
import models.CampaignPayload

/** Tracks the events an in-app's view reports for its campaign (clicked, closed, ...). */
class PayloadEventProcessor(private val sdkInstance: SdkComponents) {

    fun processEvent(payload: CampaignPayload, event: String) {
        // Without a foreground activity the event is dropped, since the application context comes
        // from that activity.
        val context = ActivityTracker.currentActivity()?.applicationContext ?: return
        val properties = Properties()
        ConfigUtils.addAttributes(properties, payload.campaignId, payload.campaignName, payload.campaignContext)
        properties.isInteractive = false
        // The event is queued as a TRACK_EVENT task, not tracked here.
        sdkInstance.analyticsHolder.submit(AnalyticsEvent("TRACK_EVENT", false, EventTask(sdkInstance, context, event, properties, 1)))
    }
}
