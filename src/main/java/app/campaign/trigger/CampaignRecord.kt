/*
 * Groups a trigger campaign's evaluation module and JSON path with its time limits, job id and
 * last primary event state in one immutable record.
 */
package app.campaign.trigger

import campaign.EvaluationModule
import model.CampaignState
import org.json.JSONObject

internal data class TriggerCampaignEntity(
    val campaignId: String,
    val campaignModule: EvaluationModule,
    val campaignPath: JSONObject,
    val primaryEventTime: Long,
    val campaignExpiryTime: Long,
    val allowedDurationForSecondaryCondition: Long,
    val jobId: Int,
    val lastPerformedPrimaryEvent: CampaignState?
)
