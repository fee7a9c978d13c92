package inapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.campaign.trigger.TriggerCampaignEntity
import campaign.EvaluationModule
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject

/**
 * The SDK's mapper between campaign rows of an instance's store and their models (not the view
 * binding of the same name in ui.binding). The store holder builds one per instance.
 */
class CampaignMapper(private val context: Context, private val sdkInstance: SdkComponents) {

    /** A row of TRIGGERED_CAMPAIGN_PATHS, read with [contract.CampaignColumns.PROJECTION]. */
    internal fun fromCursor(cursor: Cursor): TriggerCampaignEntity = TriggerCampaignEntity(
        campaignId = cursor.getString(1),
        campaignModule = EvaluationModule.valueOf(cursor.getString(2)),
        campaignPath = JSONObject(cursor.getString(3)),
        primaryEventTime = cursor.getLong(4),
        campaignExpiryTime = cursor.getLong(5),
        allowedDurationForSecondaryCondition = cursor.getLong(6),
        jobId = cursor.getInt(7),
        lastPerformedPrimaryEvent = cursor.getString(8)?.let {
            val event = JSONObject(it)
            CampaignState(event.getString("name"), event.getString("data_point"), event.getBoolean("interactive"))
        },
    )

    internal fun toContentValues(campaignRecord: TriggerCampaignEntity): ContentValues = ContentValues().apply {
        put("campaign_id", campaignRecord.campaignId)
        put("module", campaignRecord.campaignModule.toString())
        put("campaign_path", campaignRecord.campaignPath.toString())
        put("primary_event_time", campaignRecord.primaryEventTime)
        put("campaign_expiry_time", campaignRecord.campaignExpiryTime)
        put("allowed_duration_for_secondary_condition", campaignRecord.allowedDurationForSecondaryCondition)
        put("job_id", campaignRecord.jobId)
        put("last_performed_primary_event", campaignRecord.lastPerformedPrimaryEvent?.let {
            JSONObject().put("name", it.name).put("data_point", it.dataPoint).put("interactive", it.isInteractive)
                .toString()
        })
    }

    /** The campaign id of a row read with the campaign_id column alone. */
    fun getCampaignIdFromCursor(cursor: Cursor): String = cursor.getString(0)
}
