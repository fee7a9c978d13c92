package inapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.inapp.api.ApiQueryBuilder
import app.inapp2.MetaSyncException
import com.renvofen.mmtv.data.BaseUrl
import device.DeviceType
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import network.Request
import network.RequestType
import network.ResponseSuccess
import repository.RestClient
import inapp.data.model.BatchDataPoint
import model.SdkComponents
import models.CampaignRecord
import models.StatModel
import app.campaign.trigger.TriggerCampaignEntity
import campaign.EvaluationModule
import model.CampaignState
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
        // Only this constructor sets the builder; the primary constructor leaves it null.
        this.apiQueryBuilder = apiQueryBuilder
    }

    /**
     * Fetches the in-app campaign meta from the SDK's server (`<server>/sdk/inapp/meta`, from the
     * one server setting) through the core's RestClient, with the app's id, version and state, the
     * default parameters and the device type; the answer's "campaigns" list. A request that fails
     * throws MetaSyncException.
     */
    fun fetchCampaignMeta(appId: String, appVersion: String, isForeground: Boolean): JSONArray {
        // BaseUrl.server() must end with a slash, because the path is appended as plain text.
        val builder = Uri.parse(BaseUrl.server() + "sdk/inapp/meta").buildUpon()
        val queryBuilder = apiQueryBuilder
        // Without a query builder, the device type is left off the URL.
        if (queryBuilder != null) queryBuilder.appendDeviceType(builder, DeviceType.MOBILE)
        // The app fields are put after the default params, so they win when a key clashes.
        val body = JSONObject(queryBuilder?.params ?: emptyMap<String, Any?>())
            .put("app_id", appId)
            .put("app_version", appVersion)
            .put("app_state", if (isForeground) "foreground" else "background")
        val response = RestClient(Request(builder.build(), RequestType.POST, requestBody = body), sdkInstance).execute()
        // Any non-success response ends the sync, with the response in the exception message.
        if (response !is ResponseSuccess) throw MetaSyncException("in-app meta sync failed: $response")
        // A success body that is not JSON throws. A body without a "campaigns" list reads as no
        // campaigns.
        return JSONObject(response.data).optJSONArray("campaigns") ?: JSONArray()
    }

    /** Fetches a campaign's payload (`<server>/sdk/inapp/campaign/<id>`); its "payload", or null when the request fails. */
    fun fetchCampaignPayload(campaignId: String): JSONObject? {
        // appendPath encodes the id as a single path segment.
        val uri = Uri.parse(BaseUrl.server() + "sdk/inapp/campaign").buildUpon().appendPath(campaignId).build()
        val response = RestClient(Request(uri, RequestType.GET), sdkInstance).execute()
        // On failure this returns null instead of throwing, unlike the meta fetch.
        if (response !is ResponseSuccess) return null
        return JSONObject(response.data).optJSONObject("payload")
    }

    /** Sends a batch of test in-app events to `<server>/sdk/inapp/test`; whether it was taken. */
    fun sendTestInAppBatch(campaignId: String, payload: JSONObject, requestParams: JSONObject): Boolean = try {
        // The batch and the request meta are nested under their own keys.
        val body = JSONObject().put("campaign_id", campaignId).put("batch", payload).put("meta", requestParams)
        // This goes straight over HttpURLConnection, so none of RestClient's request steps apply.
        val connection = URL(BaseUrl.server() + "sdk/inapp/test").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            // Only a 2xx code counts as taken; any other code returns false.
            connection.responseCode in 200..299
        } finally {
            // Disconnect runs on every path, including a failed write.
            connection.disconnect()
        }
    } catch (t: Throwable) {
        // Any failure, such as a bad URL or an I/O error, is logged at error level and reads as
        // not taken.
        sdkInstance.logger.log(1, t) { "InApp_8.7.0_ApiManager syncTestInAppEvents() : " }
        false
    }

    /**
     * The column order must match the query's projection: index 0 is the row id, index 10 the
     * meta.
     */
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
        // JSON fields are stored as text and parsed back by toCampaignRecord.
        put("state", record.state.toString())
        put("priority", record.priority)
        put("last_updated_time", record.lastUpdatedTime)
        put("template_type", record.templateType)
        put("deletion_time", record.deletionTime)
        put("last_received_time", record.lastReceivedTime)
        put("campaign_meta", record.campaignMeta.toString())
    }

    /**
     * Columns are read by position, and column 3 must hold JSON text.
     */
    fun toStatModel(cursor: Cursor): StatModel =
        StatModel(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), JSONObject(cursor.getString(3)))

    fun toTestInAppDataPoint(cursor: Cursor): BatchDataPoint =
        BatchDataPoint(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3))

    /**
     * Column 1 is not read here, so the received time is always 0.
     */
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
            // A null column gives no last event. Otherwise the text must parse as JSON.
            val event = JSONObject(it)
            // All three keys are required; a missing one throws JSONException.
            CampaignState(event.getString("name"), event.getString("data_point"), event.getBoolean("interactive"))
        },
    )

    internal fun toContentValues(campaignRecord: TriggerCampaignEntity): ContentValues = ContentValues().apply {
        put("campaign_id", campaignRecord.campaignId)
        // fromCursor reads this back with valueOf, so the text must be the enum's name.
        put("module", campaignRecord.campaignModule.toString())
        put("campaign_path", campaignRecord.campaignPath.toString())
        put("primary_event_time", campaignRecord.primaryEventTime)
        put("campaign_expiry_time", campaignRecord.campaignExpiryTime)
        put("allowed_duration_for_secondary_condition", campaignRecord.allowedDurationForSecondaryCondition)
        put("job_id", campaignRecord.jobId)
        // A null event is stored as a null column, which fromCursor reads back as null.
        put("last_performed_primary_event", campaignRecord.lastPerformedPrimaryEvent?.let {
            // These keys must match the ones fromCursor reads.
            JSONObject().put("name", it.name).put("data_point", it.dataPoint).put("interactive", it.isInteractive)
                .toString()
        })
    }

    /** The campaign id of a row read with the campaign_id column alone. */
    fun getCampaignIdFromCursor(cursor: Cursor): String = cursor.getString(0)
}
