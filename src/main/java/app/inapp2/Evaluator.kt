package app.inapp2

import inapp.campaign.InAppCampaign
import model.SdkComponents
import models.DelayState

/**
 * Decides which synced campaign may show now: an active, unexpired campaign whose screen rule
 * matches the current screen (no rule: any screen), that has not reached its show limit, once the
 * global gap since the last in-app has passed; among several the highest priority wins.
 */
class Evaluator(private val sdkInstance: SdkComponents) {

    fun canShow(campaign: InAppCampaign, screenName: String?, delayState: DelayState): Boolean {
        val meta = campaign.campaignMeta
        val reason = when {
            campaign.status != "ACTIVE" -> "not active"
            // Expiry at exactly the current time already counts as expired.
            meta.expiryTime <= delayState.currentTime -> "expired"
            // A null screenName (no activity in the foreground) never matches a rule.
            meta.displayControl.screenName != null && meta.displayControl.screenName != screenName -> "screen $screenName does not match"
            // A negative maxTimes means no limit and 0 blocks every show; with 3, showing stops
            // once showCount reaches 3.
            meta.displayControl.maxTimes in 0..campaign.campaignState.showCount -> "shown its maximum times"
            // globalDelay is in seconds and the times are in milliseconds: last shown at 10000
            // with a delay of 5 blocks until the current time reaches 15000.
            delayState.lastTriggeredTime + delayState.globalDelay * 1000 > delayState.currentTime -> "global delay not over"
            else -> null
        }
        if (reason != null) {
            sdkInstance.logger.log { "InApp_8.7.0_Evaluator canShow() : ${meta.campaignId} cannot show: $reason" }
        }
        return reason == null
    }

    /**
     * On equal priority maxByOrNull keeps the first in list order; with none eligible the result
     * is null.
     */
    fun getEligibleCampaignFromList(campaigns: List<InAppCampaign>, screenName: String?, delayState: DelayState): InAppCampaign? =
        campaigns.filter { canShow(it, screenName, delayState) }.maxByOrNull { it.campaignMeta.priority }
}
