package inapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.campaign.trigger.TriggerCampaignEntity
import campaign.EvaluationModule
import app.inapp.api.ApiQueryBuilder
import app.inapp2.MetaSyncException
import com.renvofen.mmtv.data.BaseUrl
import device.DeviceType
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import inapp.data.model.BatchDataPoint
import model.CampaignState
import network.PayloadParser
import network.Request
import network.RequestType
import network.ResponseSuccess
import repository.RestClient
import model.SdkComponents
import models.CampaignRecord
import models.StatModel
import org.json.JSONObject

/**
 * The SDK's mapper between campaign rows of an instance's store and their models (not the view
 * binding of the same name in ui.binding). The store holder builds one per instance.
 */
class CampaignMapper(private val context: Context?, private val sdkInstance: SdkComponents) {

    /** The request builder of the remote role (the in-app module's server calls), else null. */
    private var apiQueryBuilder: ApiQueryBuilder? = null

    /** Remote role: the in-app module's calls to the SDK's server, with the request's parameters. */
    constructor(sdkInstance: SdkComponents, apiQueryBuilder: ApiQueryBuilder) : this(null, sdkInstance) {
        this.apiQueryBuilder = apiQueryBuilder
    }

    /**
     * Fetches the in-app campaign meta from the SDK's server (`<server>/sdk/inapp/meta`, from the
     * one server setting) with the app's id and version, the default parameters and the device
     * type, through the SDK's RestClient; the answer's "campaigns" list. A failed request throws
     * MetaSyncException.
     */
    fun fetchCampaignMeta(appId: String, appVersion: String, isForeground: Boolean): JSONArray {
        val builder = Uri.parse(BaseUrl.server() + "sdk/inapp/meta").buildUpon()
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("app_version", appVersion)
            .appendQueryParameter("app_state", if (isForeground) "foreground" else "background")
        val queryBuilder = apiQueryBuilder
        if (queryBuilder != null) {
            queryBuilder.params?.forEach { (key, value) -> if (value != null) builder.appendQueryParameter(key, value.toString()) }
            queryBuilder.appendDeviceType(builder, DeviceType.MOBILE)
        }
        val response = RestClient(Request(builder.build(), RequestType.GET), sdkInstance).execute()
        if (response !is ResponseSuccess) throw MetaSyncException("meta sync: ${(response as PayloadParser).code}")
        return JSONObject(response.data).optJSONArray("campaigns") ?: JSONArray()
    }

    /** Sends a batch of test in-app events to `<server>/sdk/inapp/test`; whether it was taken. */
    fun sendTestInAppBatch(campaignId: String, payload: JSONObject, requestParams: JSONObject): Boolean = try {
        val body = JSONObject().put("campaign_id", campaignId).put("batch", payload).put("meta", requestParams)
        val connection = URL(BaseUrl.server() + "sdk/inapp/test").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "InApp_8.7.0_ApiManager syncTestInAppEvents() : " }
        false
    }

    fun toCampaignRecord(cursor: Cursor): CampaignRecord = CampaignRecord(
        rowId = cursor.getLong(0),
        campaignId = cursor.getString(1),
        campaignType = cursor.getString(2),
        status = cursor.getString(3),
        state = JSONObject(cursor.getString(4)),
        priority = cursor.getLong(5),
        lastUpdatedTime = cursor.getLong(6),
        templateType = cursor.getString(7),
        deletionTime = cursor.getLong(8),
        lastReceivedTime = cursor.getLong(9),
        campaignMeta = JSONObject(cursor.getString(10)),
    )

    /** The row's values; a row id of -1 (not stored yet) is left for the database to give. */
    fun toContentValues(record: CampaignRecord): ContentValues = ContentValues().apply {
        if (record.rowId != -1L) put("_id", record.rowId)
        put("campaign_id", record.campaignId)
        put("type", record.campaignType)
        put("status", record.status)
        put("state", record.state.toString())
        put("priority", record.priority)
        put("last_updated_time", record.lastUpdatedTime)
        put("template_type", record.templateType)
        put("deletion_time", record.deletionTime)
        put("last_received_time", record.lastReceivedTime)
        put("campaign_meta", record.campaignMeta.toString())
    }

    fun toStatModel(cursor: Cursor): StatModel =
        StatModel(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), JSONObject(cursor.getString(3)))

    fun toTestInAppDataPoint(cursor: Cursor): BatchDataPoint =
        BatchDataPoint(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3))

    fun toBatchDataPoint(cursor: Cursor): BatchDataPoint =
        BatchDataPoint(cursor.getLong(0), 0L, cursor.getString(2), cursor.getString(3))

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
