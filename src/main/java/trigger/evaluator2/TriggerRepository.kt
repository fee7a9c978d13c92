/*
 * Reads, writes and deletes rows of the TRIGGERED_CAMPAIGN_PATHS table, keyed either by module or
 * by campaign id. Database access goes through dataProvider.request cast to DataAccessor, and rows
 * are converted through dataProvider.tag cast to CampaignMapper. getActiveCampaignsPathInfo reads
 * entities through getCampaignsForModule and rebuilds CampaignPath objects with
 * CampaignPathManager. saveCampaignForModule does the reverse: it serialises the nodes to JSON,
 * then calls isCampaignPresent to choose between update and insert. Each public method catches
 * Throwable around its database work and logs it, so a failure yields an empty list, false or no
 * change rather than an exception.
 */
package trigger.evaluator2

import android.content.ContentValues
import android.database.Cursor
import app.campaign.trigger.TriggerCampaignEntity
import campaign.CampaignPath
import campaign.EvaluationModule
import contract.CampaignColumns
import core.DataAccessor
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import logging.core.Logger2
import model.SdkComponents
import repository.CampaignExpiryLog
import repository.ExpiryTimeLog
import repository.ModuleCampaignLog
import repository.RestClient
import trigger.evaluator.CampaignPathManager
import inapp.repository.CampaignMapper

/**
 * sdkInstance supplies the logger for the path-level methods and for CampaignPathManager, while
 * the row-level methods log through dataProvider.sdkInstance instead.
 */
internal class TriggerRepository(
    private val sdkInstance: SdkComponents, private val dataProvider: RestClient
) {

    /**
     * Removes every path row whose module column equals module.toString().
     */
    fun deleteCampaignsForModule(module: EvaluationModule) {
        try {
            dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl deleteAllCampaignsForModule() : $module" }

            // The cast throws if the accessor is not a DataAccessor; the outer catch logs it.
            val databaseManager = (dataProvider.request as DataAccessor).databaseManager
            // A failure inside delete is logged here and does not reach the outer catch, so the
            // outer catch only sees failures before the delete, such as the cast.
            try {
                databaseManager.delete(
                    "TRIGGERED_CAMPAIGN_PATHS", WhereClause("module = ? ", arrayOf(module.toString()))
                )
            } catch (t: Throwable) {
                Logger2.print(1, t) { "Core_BaseDao delete() : " }
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, ModuleCampaignLog(dataProvider, 0))
        }
    }

    /**
     * Returns the entities in cursor order, or an empty list if the query returns null, matches no
     * rows or throws.
     */
    fun getCampaignsForModule(module: EvaluationModule): List<TriggerCampaignEntity> {

        var campaignList: List<TriggerCampaignEntity> = emptyList()

        dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl getActiveCampaignsForModule() : $module" }

        // The cursor is declared outside the try so that finally can close it whether the query
        // succeeded or failed.
        var campaigns: Cursor? = null
        try {
            campaigns = (dataProvider.request as DataAccessor).databaseManager.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(CampaignColumns.PROJECTION, WhereClause("module = ? ", arrayOf(module.toString())))
            )

            // The cast runs before the row check, so a tag that is not a CampaignMapper fails even
            // when no rows match.
            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            // moveToFirst is false for an empty cursor, so the do-while body runs only when at
            // least one row exists; the do-while reads the current row before advancing, so the
            // first row is not skipped.
            if (campaigns != null && campaigns.moveToFirst()) {
                val records = mutableListOf<TriggerCampaignEntity>()
                do {
                    records.add(campaignMapper.fromCursor(campaigns))
                } while (campaigns.moveToNext())
                // campaignList is assigned only after the loop completes, so if the mapper throws
                // on the third of five rows, all records are discarded and the result is empty.
                campaignList = records
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_LocalRepositoryImpl getActiveCampaignsForModule() : " }
        } finally {
            campaigns?.close()
        }

        return campaignList
    }

    /**
     * Turns each stored entity into a CampaignPath by reversing the mapping in
     * saveCampaignForModule, so primaryEventTime becomes startTime and
     * allowedDurationForSecondaryCondition becomes maxReEvaluationTime.
     */
    fun getActiveCampaignsPathInfo(module: EvaluationModule): List<CampaignPath> {

        try {
            sdkInstance.logger.log { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : module = $module" }
            // getCampaignsForModule handles its own errors, so a database failure reaches this
            // method as an empty list, not as an exception.
            val campaigns = getCampaignsForModule(module)
            val activeCampaignPaths: MutableList<CampaignPath> = mutableListOf()
            val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
            // If buildNodes throws for any one row, the catch returns an empty list and drops the
            // paths already built; with two good rows, the result holds two paths in row order.
            campaigns.forEach { campaignRecord ->
                val nodes = pathManager.buildNodes(nodesJson = campaignRecord.campaignPath)
                val campaignPath = CampaignPath(
                    module = campaignRecord.campaignModule,
                    campaignId = campaignRecord.campaignId,
                    startTime = campaignRecord.primaryEventTime,
                    nodes = nodes,
                    jobId = campaignRecord.jobId,
                    expiryTime = campaignRecord.campaignExpiryTime,
                    maxReEvaluationTime = campaignRecord.allowedDurationForSecondaryCondition,
                    contextToBeEvaluated = campaignRecord.lastPerformedPrimaryEvent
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

    /**
     * Projects only the campaign_id column and follows the same empty-list fallback as
     * getCampaignsForModule.
     */
    fun getCampaignIdsForModule(module: EvaluationModule): List<String> {

        var campaignIds: List<String> = emptyList()

        var campaigns: Cursor? = null

        try {

            campaigns = (dataProvider.request as DataAccessor).databaseManager.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(arrayOf("campaign_id"), WhereClause("module = ? ", arrayOf(module.toString())))
            )

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            if (campaigns != null && campaigns.moveToFirst()) {
                val ids = mutableListOf<String>()
                do {
                    ids.add(campaignMapper.getCampaignIdFromCursor(campaigns))
                } while (campaigns.moveToNext())
                campaignIds = ids
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_LocalRepositoryImpl getCampaignIdsForModule() : " }
        } finally {
            campaigns?.close()
        }

        return campaignIds
    }

    /**
     * Returns true when at least one row has this campaign id; a query error also results in
     * false.
     */
    fun isCampaignPresent(campaignId: String): Boolean {

        dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : $campaignId" }

        var campaignPresent: Cursor? = null
        try {

            campaignPresent = (dataProvider.request as DataAccessor).databaseManager.query(
                "TRIGGERED_CAMPAIGN_PATHS",
                DatabaseQuery(CampaignColumns.PROJECTION, WhereClause("campaign_id = ? ", arrayOf(campaignId)))
            )

            // The safe call makes a null cursor compare unequal to true, which counts as not
            // present.
            if (campaignPresent?.moveToFirst() == true) {
                dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : path for $campaignId exists" }
                // Returning inside the try still runs finally, so the cursor is closed.
                return true
            }
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : " }
        } finally {
            campaignPresent?.close()
        }

        dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl isCampaignPathExist() : path for $campaignId does not exist" }

        return false
    }

    /**
     * Upserts by campaign id: if a row with the same campaignId exists it is overwritten,
     * otherwise a new row is added.
     */
    fun saveCampaignForModule(pathInfo: CampaignPath) {
        try {
            sdkInstance.logger.log { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository saveCampaignForModule() : pathInfo = $pathInfo" }
            val pathManager = CampaignPathManager(sdkInstance = sdkInstance)
            // The nodes are stored as the JSON text produced here, which
            // getActiveCampaignsPathInfo later passes to buildNodes.
            val nodesJson = pathManager.toJson(path = pathInfo)
            val campaignRecord = TriggerCampaignEntity(
                campaignId = pathInfo.campaignId,
                campaignModule = pathInfo.module,
                campaignPath = nodesJson,
                primaryEventTime = pathInfo.startTime,
                campaignExpiryTime = pathInfo.expiryTime,
                allowedDurationForSecondaryCondition = pathInfo.maxReEvaluationTime,
                jobId = pathInfo.jobId,
                lastPerformedPrimaryEvent = pathInfo.contextToBeEvaluated
            )

            // An existing row for the campaign is updated, otherwise a new one is inserted
            if (isCampaignPresent(campaignId = campaignRecord.campaignId)) {
                updateCampaign(campaign = campaignRecord)
            } else {
                // isCampaignPresent also returns false after a query error, and in that case this
                // insert is the branch taken.
                insertCampaign(campaign = campaignRecord)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_TriggerEvaluatorRepository saveCampaignForModule() : " }
        }
    }

    /**
     * Failures are logged here and not rethrown, so the catch in saveCampaignForModule never sees
     * insert errors.
     */
    private fun insertCampaign(campaign: TriggerCampaignEntity) {
        try {
            dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl saveCampaignForModule() : $campaign" }

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            // The full entity is converted, so the inserted row carries every mapped column.
            val campaignData = campaignMapper.toContentValues(campaignRecord = campaign)

            (dataProvider.request as DataAccessor).databaseManager
                .insert("TRIGGERED_CAMPAIGN_PATHS", campaignData)
        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t) { "TriggerEvaluator_1.3.1_LocalRepositoryImpl saveCampaignForModule() : " }
        }
    }

    /**
     * Overwrites every mapped column of the rows whose campaign_id matches, using the same
     * conversion as insertCampaign.
     */
    private fun updateCampaign(campaign: TriggerCampaignEntity) {
        try {
            dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl updateCampaignForModule() : $campaign" }

            val campaignMapper: CampaignMapper = dataProvider.tag as CampaignMapper

            val campaignData = campaignMapper.toContentValues(campaignRecord = campaign)

            val databaseManager = (dataProvider.request as DataAccessor).databaseManager
            try {
                databaseManager.update(
                    "TRIGGERED_CAMPAIGN_PATHS", campaignData, "campaign_id = ?", arrayOf(campaign.campaignId)
                )
            } catch (t: Throwable) {
                Logger2.print(1, t) { "Core_BaseDao update() : " }
            }
        } catch (t: Throwable) {
            // Uses the same log class as deleteCampaignsForModule but with 1 instead of 0.
            dataProvider.sdkInstance.logger.log(1, t, ModuleCampaignLog(dataProvider, 1))
        }
    }

    /** Deletes the stored path of [campaignId]. */
    fun deleteCampaign(campaignId: String) {
        try {
            dataProvider.sdkInstance.logger.log { "TriggerEvaluator_1.3.1_LocalRepositoryImpl deleteCampaign() : $campaignId" }
            (dataProvider.request as DataAccessor).databaseManager
                .delete("TRIGGERED_CAMPAIGN_PATHS", WhereClause("campaign_id = ?", arrayOf(campaignId)))
        } catch (t: Throwable) {
            // Uses the same log class as the outer catch of updateCampaignExpiry, with 0 here and
            // 1 there.
            dataProvider.sdkInstance.logger.log(1, t, CampaignExpiryLog(dataProvider, 0))
        }
    }

    /**
     * Changes only the expiry column of the matching rows and leaves the path, times and jobId
     * untouched.
     */
    fun updateCampaignExpiry(campaignExpiryTime: Long, campaignId: String) {

        try {
            dataProvider.sdkInstance.logger.log(message = ExpiryTimeLog(dataProvider, campaignId, campaignExpiryTime))

            // ContentValues holds a single key, so the update writes only campaign_expiry_time.
            val contentValues = ContentValues()
            contentValues.put("campaign_expiry_time", campaignExpiryTime)
            val databaseManager = (dataProvider.request as DataAccessor).databaseManager
            try {
                databaseManager.update(
                    "TRIGGERED_CAMPAIGN_PATHS", contentValues, "campaign_id = ?", arrayOf(campaignId)
                )
            } catch (t: Throwable) {
                // An update failure stops here, so the outer catch only handles failures such as
                // the cast at the line above.
                Logger2.print(1, t) { "Core_BaseDao update() : " }
            }

        } catch (t: Throwable) {
            dataProvider.sdkInstance.logger.log(1, t, CampaignExpiryLog(dataProvider, 1))
        }
    }
}
