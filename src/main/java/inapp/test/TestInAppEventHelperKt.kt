/*
 * Builds test in-app events for delivery failures, session terminations and nudge display, and
 * sends each one through trackEvent to the tracker. Each builder logs, fills TestInAppAttributes
 * with a single reason or position value, attaches meta from ConfigUtils.buildMeta, then calls
 * trackEvent. Only trackDeliveryFailure is filtered: it acts only while a campaign renderer is set
 * and that campaign's id matches the given one.
 */
package inapp.test

import app.inapp2.ConfigUtils
import app.inapp2.InAppInstanceProvider
import inappmodel.InAppPosition
import inapp.test.model.TestInAppAttributes
import inapp.test.model.TestInAppEvent
import model.SdkComponents
import session.SessionTerminationType
import java.util.Locale

internal fun trackDeliveryFailure(sdkInstance: SdkComponents, reason: String, campaignId: String) {
  // Returns without tracking when no campaign is being rendered.
  val campaignMeta = InAppInstanceProvider.getDataProvider(sdkInstance).campaignRenderer ?: return
  // Failures reported for any other campaign are ignored.
  if (campaignMeta.campaignId != campaignId) return

  sdkInstance.logger.log {
    "InApp_8.7.0_TestInAppEventHelper trackDeliveryFunnelError(): Track Delivery Funnel Event for CampaignId:" + "$campaignId ,Reason: $reason"
  }

  val attributes = TestInAppAttributes().apply {
    put("reason", reason)
  }
  val event = TestInAppEvent(name = "DELIVERY_FAILURE", attributes = attributes, meta = ConfigUtils.buildMeta(sdkInstance))
  trackEvent(sdkInstance, event)
}

internal fun trackSessionTermination(sdkInstance: SdkComponents, sessionTerminationType: SessionTerminationType) {
  sdkInstance.logger.log {
    "InApp_8.7.0_TestInAppEventHelper trackSessionTerminationEvent(): Session Termination Reason $sessionTerminationType"
  }

  val attributes = TestInAppAttributes().apply {
    // The enum name is lowercased with Locale.ROOT so the stored value does not depend on the
    // device locale.
    put("reason", sessionTerminationType.name.lowercase(Locale.ROOT))
  }
  val event = TestInAppEvent(name = "TEST_INAPP_SESSION_TERMINATED", attributes = attributes, meta = ConfigUtils.buildMeta(sdkInstance))
  trackEvent(sdkInstance, event)
}

internal fun trackShowNudge(sdkInstance: SdkComponents, inAppPosition: InAppPosition) {
  sdkInstance.logger.log {
    "InApp_8.7.0_TestInAppEventHelper trackShowNudgeEvent(): $inAppPosition"
  }

  val attributes = TestInAppAttributes().apply {
    put("position", inAppPosition.name)
  }
  val event = TestInAppEvent(name = "SHOW_NUDGE_TRIGGERED", attributes = attributes, meta = ConfigUtils.buildMeta(sdkInstance))
  trackEvent(sdkInstance, event)
}

internal fun trackEvent(sdkInstance: SdkComponents, event: TestInAppEvent) {
  sdkInstance.logger.log { "InApp_8.7.0_TestInAppEventHelper trackTestInAppEvent(): $event" }
  // The tracker's trackIfRequired decides whether the event is actually recorded.
  InAppInstanceProvider.getTracker(sdkInstance).trackIfRequired(event)
}
