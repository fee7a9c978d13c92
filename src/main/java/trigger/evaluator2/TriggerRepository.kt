package trigger.evaluator2

import android.content.ContentValues
import android.database.Cursor
import app.analytics.DbLogAction
import app.events.LazyLogMessage
import app.inapp.LogMessageSupplier
import app.inapp2.InAppLog
import app.log.messages.MixedLogSupplier
import app.log.messages.StatusLogSupplier
import app.log.query.CampaignQueryLog
import app.messages.ClearCampaignsLog
import app.messages.LogMessageProvider
import app.messages.LogMessageProviderWithArgs
import app.messages2.LogMessage
import app.messages2.ReportMessage
import contract.CampaignColumns
import database.DatabaseProvider
import database.DatabaseQuery
import logging.core.Logger2
import model.DeviceAttribute
import model.SdkComponents
import repository.CampaignExpiryLog
import repository.ExpiryTimeLog
import repository.ModuleCampaignLog
import repository.RestClient
import trigger.entity.CampaignRecord
import trigger.evaluator.CampaignPath
import trigger.evaluator.EvaluationModule
import trigger.evaluator.CampaignPathManager
import inapp.repository.CampaignMapper

/**
 * Reads and writes campaign paths in the TRIGGERED_CAMPAIGN_PATHS table, keyed by module and
 * campaign_id. Every public method catches all throwables and logs them, so callers get empty
 * results or silent no-ops instead of exceptions.
 */
internal class TriggerRepository(
    private val sdkInstance: SdkComponents, private val dataProvider: RestClient
) {

    fun deleteCampaignsForModule(module: EvaluationModule) {
        try {
            dataProvider.sdkInstance.logger.log(block = CampaignQueryLog(5, dataProvider, module))

            // The cast throws if the accessor is not a DatabaseProvider; the outer catch logs it.
            val databaseManager = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.databaseManager
            // The inner catch logs database failures separately from setup failures such as the
            // cast above.
            try {
                databaseManager.openHelper.writableDatabase.delete(
                    "TRIGGERED_CAMPAIGN_PATHS", "module = ? ", arrayOf(module.toString())
                )
            } catch (t: Throwable) {
                Logger2.print(1, t, block = ClearCampaignsLog(databaseManager, 24))
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = ModuleCampaignLog(dataProvider, 0))
        }
    }

    fun getCampaignsForModule(module: EvaluationModule): List<CampaignRecord> {

        var campaignList: List<CampaignRecord> = emptyList()

        dataProvider.sdkInstance.logger.log(block = LazyLogMessage(10, dataProvider, module))

        // Declared outside the try so the finally block can close it even when mapping throws.
        var campaigns: Cursor? = null
        try {
            campaigns = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(CampaignColumns.PROJECTION, DeviceAttribute("module = ? ", arrayOf(module.toString())))
            )

            // The mapper is taken from the provider's tag; a failed cast lands in the catch and
            // yields an empty list.
            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            // A null cursor or an empty result leaves the list empty.
            if (campaigns != null && campaigns.moveToFirst()) {
                val records = mutableListOf<CampaignRecord>()
                do {
                    records.add(campaignMapper.toCampaignRecord(campaigns))
                } while (campaigns.moveToNext())
                // Assigned only after every row maps, so a mapping failure midway returns an empty
                // list rather than a partial one.
                campaignList = records
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = LogMessage(dataProvider, 14))
        } finally {
            campaigns?.close()
        }

        // Empty on no rows or on any error; callers cannot tell the two apart.
        return campaignList
    }

    /**
     * Rebuilds each stored record into a CampaignPath by parsing its nodes JSON. One unparsable
     * record makes the whole call return an empty list, because the catch surrounds the loop.
     */
    fun getActiveCampaignsPathInfo(module: EvaluationModule): List<CampaignPath> {

        try {
            sdkInstance.logger.log { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : module = $module" }
            // Errors here are already caught inside and come back as an empty list, not an
            // exception.
            val campaigns = getCampaignsForModule(module)
            val activeCampaignPaths: MutableList<CampaignPath> = mutableListOf()
            val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
            campaigns.forEach { campaignRecord ->
                val nodes = pathManager.buildNodes(nodesJson = campaignRecord.nodesJson)
                val campaignPath = CampaignPath(
                    module = campaignRecord.module,
                    campaignId = campaignRecord.campaignId,
                    startTime = campaignRecord.startTime,
                    nodes = nodes,
                    dateCreated = campaignRecord.dateCreated,
                    expiryTime = campaignRecord.expiryTime,
                    maxReEvaluationTime = campaignRecord.maxReEvaluationTime,
                    contextToBeEvaluated = campaignRecord.contextToBeEvaluated
                )

                activeCampaignPaths.add(campaignPath)
            }
            sdkInstance.logger.log { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : activeCampaignPaths = $activeCampaignPaths" }
            return activeCampaignPaths
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : " }
            return emptyList()
        }
    }

    fun getCampaignIdsForModule(module: EvaluationModule): List<String> {

        var campaignIds: List<String> = emptyList()

        var campaigns: Cursor? = null

        try {

            // Projects only campaign_id, so the mapper reads just that column.
            campaigns = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(arrayOf("campaign_id"), DeviceAttribute("module = ? ", arrayOf(module.toString())))
            )

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            if (campaigns != null && campaigns.moveToFirst()) {
                val ids = mutableListOf<String>()
                do {
                    ids.add(campaignMapper.getCampaignIdFromCursor(campaigns))
                } while (campaigns.moveToNext())
                // Assigned only after all rows are read, so a failure yields an empty list.
                campaignIds = ids
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = DbLogAction(dataProvider, 22))
        } finally {
            campaigns?.close()
        }

        return campaignIds
    }

    /**
     * True only when at least one row has this campaign_id. A query error also returns false,
     * which sends the save path to insert.
     */
    fun isCampaignPresent(campaignId: String): Boolean {

        dataProvider.sdkInstance.logger.log(block = MixedLogSupplier(11, dataProvider, campaignId))

        var campaignPresent: Cursor? = null
        try {

            campaignPresent = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(CampaignColumns.PROJECTION, DeviceAttribute("campaign_id = ? ", arrayOf(campaignId)))
            )

            // Returning inside try still runs the finally block, so the cursor is closed.
            if (campaignPresent?.moveToFirst() == true) {
                dataProvider.sdkInstance.logger.log(block = LogMessageSupplier(dataProvider, campaignId, 12))
                return true
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = StatusLogSupplier(dataProvider, 16))
        } finally {
            campaignPresent?.close()
        }

        dataProvider.sdkInstance.logger.log(block = InAppLog(6, dataProvider, campaignId))

        return false
    }

    /**
     * Upsert by campaign_id: the nodes are serialized to JSON and stored with the path's timing
     * fields. This is a check followed by a write, with no transaction around them.
     */
    fun saveCampaignForModule(pathInfo: CampaignPath) {
        try {
            sdkInstance.logger.log { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository saveCampaignForModule() : pathInfo = $pathInfo" }
            val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
            val nodesJson = pathManager.toJson(path = pathInfo)
            val campaignRecord = CampaignRecord(
                campaignId = pathInfo.campaignId,
                module = pathInfo.module,
                nodesJson = nodesJson,
                dateCreated = pathInfo.dateCreated,
                startTime = pathInfo.startTime,
                expiryTime = pathInfo.expiryTime,
                maxReEvaluationTime = pathInfo.maxReEvaluationTime,
                contextToBeEvaluated = pathInfo.contextToBeEvaluated
            )

            // An existing row for the campaign is updated, otherwise a new one is inserted
            if (isCampaignPresent(campaignId = campaignRecord.campaignId)) {
                updateCampaign(campaign = campaignRecord)
            } else {
                insertCampaign(campaign = campaignRecord)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository saveCampaignForModule() : " }
        }
    }

    /**
     * Insert failures are logged and swallowed, so the save gives no sign of failure.
     */
    private fun insertCampaign(campaign: CampaignRecord) {
        try {
            dataProvider.sdkInstance.logger.log(block = ReportMessage(9, dataProvider, campaign))

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            val campaignData = campaignMapper.toContentValues(campaignRecord = campaign)

            (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.databaseManager
                .insert("TRIGGERED_CAMPAIGN_PATHS", campaignData)
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = LogMessageProviderWithArgs(dataProvider, 22))
        }
    }

    /**
     * Replaces all mapped columns of rows matching campaign_id; the module column is overwritten
     * too.
     */
    private fun updateCampaign(campaign: CampaignRecord) {
        try {
            dataProvider.sdkInstance.logger.log(block = CampaignQueryLog(6, dataProvider, campaign))

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            val campaignData = campaignMapper.toContentValues(campaignRecord = campaign)

            val databaseManager = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.databaseManager
            // Inner catch logs through Logger2 with the database manager, apart from failures in
            // mapping.
            try {
                databaseManager.openHelper.writableDatabase.update(
                    "TRIGGERED_CAMPAIGN_PATHS", campaignData, "campaign_id = ?", arrayOf(campaign.campaignId)
                )
            } catch (t: Throwable) {
                Logger2.print(1, t, block = LogMessageProvider(databaseManager, 24))
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = ModuleCampaignLog(dataProvider, 1))
        }
    }

    /**
     * Updates only campaign_expiry_time and leaves the other columns untouched. No row matching
     * campaignId gives a no-op update, not an error.
     */
    fun updateCampaignExpiry(campaignExpiryTime: Long, campaignId: String) {

        try {
            dataProvider.sdkInstance.logger.log(block = ExpiryTimeLog(dataProvider, campaignId, campaignExpiryTime))

            val contentValues = ContentValues()
            contentValues.put("campaign_expiry_time", campaignExpiryTime)
            val databaseManager = (dataProvider.dataAccessor as DatabaseProvider).dbAdapter.databaseManager
            try {
                databaseManager.openHelper.writableDatabase.update(
                    "TRIGGERED_CAMPAIGN_PATHS", contentValues, "campaign_id = ?", arrayOf(campaignId)
                )
            } catch (t: Throwable) {
                Logger2.print(1, t, block = LogMessageProvider(databaseManager, 24))
            }

        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, block = CampaignExpiryLog(dataProvider, 1))
        }
    }
}
