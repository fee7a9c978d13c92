/*
 * Pairs a campaign payload with the ScheduledFuture returned when its work was scheduled.
 */
package app.inapp2

import models.CampaignPayload
import java.util.concurrent.ScheduledFuture

data class DelayedInAppData(
    val campaignPayload: CampaignPayload,
    val scheduledFuture: ScheduledFuture<*>
)
