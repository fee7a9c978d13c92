package inapp.data

import app.inapp2.CampaignStatus
import app.inapp2.AccountDisabledException
import inapp.campaign.InAppCampaign
import inapp.data.model.BatchDataPoint
import inapp.data.model.OutboundBatch
import inapp.repository.CampaignMapper
import inapp.repository.LocalRepositoryImpl
import inapp.test.model.TestInAppMeta
import model.OptionalValue
import model.SdkComponents
import models.CampaignPayload
import models.CampaignRecord
import models.HtmlCampaignPayload
import models.NativeCampaignPayload
import org.json.JSONObject
import utils.CampaignMetaReader
import utils.DateUtils
import inapp.model.enums.InAppType

/**
 * The in-app module's data: the campaigns synced from the SDK's server ([remote]) and stored on
 * the device ([repository]), the payloads built from them, and the test in-app session's data.
 */
class InAppRepository(
    val repository: LocalRepositoryImpl,
    private val remote: CampaignMapper,
    private val sdkInstance: SdkComponents,
) {
    private val tag = "InApp_8.7.0_InAppRepository"
    internal val TAG: String get() = tag

    /** The store of the test in-app session's events and batches. */
    val dataStore: InAppRepository get() = this

    /**
     * Read from storage again on each access.
     */
    val testInAppMeta get() = repository.getTestInAppMeta()

    /** In-app works while the app and its in-app module are enabled in the instance's config. */
    fun isEnabled(): Boolean {
        // With no config callback set, in-app counts as enabled.
        val config = sdkInstance.callback ?: return true
        return config.isAppEnabled && config.moduleStatus.isInAppEnabled
    }

    /**
     * Fetches the campaign meta and stores it: each campaign with its category, status, priority,
     * template and times; one the server no longer lists stays until it expires.
     */
    fun sync(appId: String, appVersion: String, isForeground: Boolean) {
        // A disabled account stops the sync before any server call is made.
        if (!isEnabled()) throw AccountDisabledException()
        val campaigns = remote.fetchCampaignMeta(appId, appVersion, isForeground)
        // One timestamp for the whole batch, so every record's update and receive times match.
        val now = DateUtils.getCurrentTime()
        // An entry that is not a JSON object makes getJSONObject throw, and then nothing from this
        // sync is stored.
        val records = (0 until campaigns.length()).map { index ->
            val json = campaigns.getJSONObject(index)
            val campaign = InAppCampaign.fromJson(json)
            // A row id of -1 lets the database assign the id (see CampaignMapper.toContentValues).
            // State starts as an empty JSON object.
            CampaignRecord(
                rowId = -1,
                campaignId = campaign.campaignMeta.campaignId,
                campaignType = campaign.campaignType,
                status = campaign.status,
                state = JSONObject(),
                priority = campaign.campaignMeta.priority,
                lastUpdatedTime = now,
                templateType = campaign.campaignMeta.templateType,
                deletionTime = campaign.campaignMeta.expiryTime,
                lastReceivedTime = now,
                campaignMeta = json,
            )
        }
        sdkInstance.logger.log { "$tag sync() : ${records.size} campaigns" }
        // The records are written once, only after every entry has parsed.
        repository.addOrUpdateInApp(records)
    }

    fun clearExpiredCampaigns() {
        repository.deleteExpiredCampaigns()
    }

    fun onSyncCompleted() {
        repository.storeLastSyncTime(DateUtils.getCurrentTime())
    }

    fun getAllCampaigns(): List<InAppCampaign> = repository.getAllCampaigns().map(::toCampaign)

    fun getGeneralCampaigns(): List<InAppCampaign> = repository.getGeneralCampaigns().map(::toCampaign)

    fun getTriggerCampaigns(): List<InAppCampaign> = repository.getTriggerCampaigns().map(::toCampaign)

    /**
     * Each read rebuilds the campaign from its stored meta and state JSON.
     */
    private fun toCampaign(record: CampaignRecord): InAppCampaign = InAppCampaign.fromJson(record.campaignMeta, record.state)

    /** The campaign's payload for its view: its meta, and for an HTML campaign the page fetched from the server. */
    fun fetchCampaignPayload(campaign: InAppCampaign): CampaignPayload {
        val meta = campaign.campaignMeta
        // Every payload allows both orientations, whatever the campaign.
        val orientations = linkedSetOf("PORTRAIT", "LANDSCAPE")
        return if (meta.inAppType == InAppType.HTML) {
            // A failed fetch gives a null page. A payload without "html" gives an empty string.
            HtmlCampaignPayload(remote.fetchCampaignPayload(meta.campaignId)?.optString("html"), meta.campaignId, meta.campaignName, meta.templateType, meta.campaignContext, orientations)
        } else {
            NativeCampaignPayload(meta.campaignId, meta.campaignName, meta.templateType, meta.campaignContext,
                meta.inAppType, orientations, meta.position, null)
        }
    }

    /** Counts a show (and its time, also the last in-app shown time) or marks a click. */
    fun updateCampaignState(campaignId: String, status: CampaignStatus) {
        // An unknown campaign id is ignored. The lookup reads every stored campaign.
        val record = repository.getAllCampaigns().firstOrNull { it.campaignId == campaignId } ?: return
        val state = InAppCampaign.fromJson(record.campaignMeta, record.state).campaignState
        val now = DateUtils.getCurrentTime()
        val newState = when (status) {
            // Example: a show count of 2 becomes 3, and last_show_time becomes now.
            CampaignStatus.SHOWN -> state.toJson().put("show_count", state.showCount + 1).put("last_show_time", now)
            // A click only sets the flag and leaves the show count alone. A new CampaignStatus
            // value must get a branch here, or this when will not compile.
            CampaignStatus.CLICKED -> state.toJson().put("is_clicked", true)
        }
        repository.updateStateForCampaign(campaignId, newState)
    }

    // ---------------- test in-app session ----------------

    fun getTestSession(): TestInAppMeta? {
        // With no stored test session, this returns null.
        val context = testInAppMeta ?: return null
        // The rebuilt meta holds only the moe_cid_attr value.
        return TestInAppMeta(context.campaignId, JSONObject().put("moe_cid_attr", context.moeCidAttr),
            context.sessionStartTime, context.testInAppVersion)
    }

    fun cacheTestSession(sessionJson: String) {
        repository.storeTestSession(sessionJson)
    }

    fun addDataPoint(dataPoint: BatchDataPoint): Long = repository.addTestInAppDataPoint(dataPoint)

    fun getAllDataPoints(): List<BatchDataPoint> = repository.getTestInAppDataPoints()

    /**
     * The returned count is the list size, whatever each delete did.
     */
    fun deleteDataPoints(dataPoints: List<BatchDataPoint>): Long {
        dataPoints.forEach { repository.deleteTestInAppDataPoint2(it) }
        return dataPoints.size.toLong()
    }

    fun insertBatch(batch: OutboundBatch): Long =
        repository.addTestInAppBatch(batch.batchId, batch.campaignId, batch.payload.toString())

    /**
     * Batches read back have an empty batch id. Only the row id and the payload carry over.
     */
    fun getAllBatches(): List<OutboundBatch> =
        repository.getBatchedData().map { OutboundBatch(it.id, "", JSONObject(it.data)) }

    fun deleteBatch(batch: OutboundBatch) {
        // Deletes by row id, so the batch must be one that was read back from storage.
        repository.deleteTestInAppBatch(batch.rowId)
    }

    /**
     * Sends a batch of the test session's events to the SDK's server; an empty OptionalValue when
     * it is not taken.
     */
    fun sync(context: android.content.Context, campaignId: String, payload: JSONObject, requestParams: JSONObject): Any =
        if (remote.sendTestInAppBatch(campaignId, payload, requestParams)) true else OptionalValue<Any>()
}
