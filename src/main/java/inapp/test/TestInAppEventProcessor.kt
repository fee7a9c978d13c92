/*
 * Queues and filters test in-app events. trackIfRequired wraps an event in an EventSubmitterImpl
 * and submits it as a non-critical job on the SDK coordinator. shouldTrackEvent decides, by event
 * name, whether the given campaign matches. processPendingEvents replays the events held in the
 * synchronized cache through trackIfRequired.
 */
package inapp.test

import app.analytics.AnalyticsEvent
import app.events.EventSubmitterImpl
import inapp.campaign.InAppCampaign
import inapp.test.model.TestInAppEvent
import model.SdkComponents
import java.util.Collections

internal class TestInAppEventProcessor(
  val sdkInstance: SdkComponents,
) {

  /**
   * Wrapped with synchronizedList so that single add and clear calls from different threads do not
   * corrupt the list.
   */
  val testInAppEventTrackingDataCache = Collections.synchronizedList(ArrayList<TestInAppEvent>())

  val triggerEventNames = setOf("TRIGGER_TEST_INAPP_EVENT_TRIGGERED", "SHOW_NUDGE_TRIGGERED", "SHOW_SELF_HANDLED_TRIGGERED", "SHOW_INAPP_TRIGGERED")

  fun processPendingEvents() {
    sdkInstance.logger.log {
      "InApp_8.7.0_TestInAppEventProcessor processPendingTestInAppEvents() : Processing Pending Test InApp Events"
    }
    // A snapshot is taken before clearing, so the replay loop iterates a private copy rather than
    // the shared list.
    val pendingEvents = testInAppEventTrackingDataCache.toMutableList()
    testInAppEventTrackingDataCache.clear()
    pendingEvents.forEach(::trackIfRequired)
  }

  fun trackIfRequired(event: TestInAppEvent) {
    sdkInstance.logger.log {
      "InApp_8.7.0_TestInAppEventProcessor trackTestInAppEvent() : Track test InApp event if required"
    }
    val eventSubmitter = EventSubmitterImpl(4, this, event)
    val job = AnalyticsEvent(workName = "TEST_IN_APP_EVENT_PROCESS_JOB", isCritical = false, submitter = eventSubmitter)
    sdkInstance.coordinator.submit(job)
  }

  fun shouldTrackEvent(event: TestInAppEvent, campaign: InAppCampaign?): Boolean {
    sdkInstance.logger.log {
      "InApp_8.7.0_TestInAppEventProcessor shouldTrackTestInAppEvent(): Evaluating TestInApp Event : $event"
    }
    // Each trigger name needs a matching campaign, and a null campaign fails all of them. For
    // example, SHOW_NUDGE_TRIGGERED returns true for a general NON_INTRUSIVE campaign and false
    // for a general POP_UP one. Any name not listed here returns true.
    return when (event.name) {
      "SHOW_INAPP_TRIGGERED" -> campaign?.category == "general" && (campaign.campaignMeta.type == "POP_UP" || campaign.campaignMeta.type == "FULL_SCREEN")
      "SHOW_NUDGE_TRIGGERED" -> campaign?.category == "general" && campaign.campaignMeta.type == "NON_INTRUSIVE"
      "SHOW_SELF_HANDLED_TRIGGERED" -> campaign?.category == "general" && campaign.campaignMeta.type == "SELF_HANDLED"
      "TRIGGER_TEST_INAPP_EVENT_TRIGGERED" -> campaign?.category == "smart"
      else -> true
    }
  }
}
