/*
 * Keeps one SDK instance's in-app data in storage reached through the DataAccessor. Campaign rows
 * live in INAPP_V3 and stats in INAPP_STATS, test in-app events and batches have their own tables,
 * and the delay, sync and test-session values live in preferences. A shared CampaignMapper turns
 * cursor rows into models and turns CampaignRecord back into ContentValues. Many methods catch any
 * Throwable, log it under the tag and return an empty result or nothing, so their callers see
 * missing data rather than an exception. updateCampaign, the test event and batch inserts, the
 * deletes by id and the preference helpers do not catch. addOrUpdateInApp reads the stored map
 * before writing, so that existing rows keep their id and state.
 */
package inapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import core.DataAccessor
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import utils.CampaignMetaReader
import utils.DateUtils
import data.CampaignData
import inapp.data.model.BatchDataPoint
import model.SdkComponents
import models.CampaignRecord
import models.DelayState
import models.StatModel
import contract.BatchColumns
import contract.CampaignColumns
import contract.DataPointColumns
import contract.StatsColumns
import org.json.JSONObject

class LocalRepositoryImpl(
    private val context: Context,
    private val storage: DataAccessor,
    private val sdkInstance: SdkComponents
) {

    /**
     * Starts every log line written here, and the log-message classes in this package read it as
     * well, so it is internal rather than private.
     */
    internal val tag = "InApp_8.7.0_LocalRepositoryImpl"

    /**
     * Shared converter from cursor rows to models and from CampaignRecord to ContentValues.
     */
    private val mapper = CampaignMapper(context, sdkInstance)

    /**
     * Delegates to CampaignMetaReader; storeTestSession writes CampaignMetaReader.KEY in
     * preferences and clearTestInAppSessionData removes it.
     */
    fun getTestInAppMeta(): CampaignData? {
        return CampaignMetaReader.read(sdkInstance = sdkInstance, context = context)
    }

    /**
     * Deletes from the test data point table and then from the test batch table; if the first
     * delete throws, the second is skipped and the error is only logged.
     */
    fun deleteTestInAppData2() {
        try {
            sdkInstance.logger.log { "$tag deleteTestInAppData(): Deleting Test InApp Data" }

            val database = storage.databaseManager
            database.delete("TEST_INAPP_DATAPOINTS")
            database.delete("TEST_INAPP_BATCH_DATA")
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag deleteTestInAppData(): " }
        }
    }

    /**
     * Deletes the single row whose _id matches dataPoint.id and returns the delete call's count;
     * nothing is caught, so a storage failure reaches the caller.
     */
    fun deleteTestInAppDataPoint2(dataPoint: BatchDataPoint):Int {
        sdkInstance.logger.log { "$tag deleteTestInAppDataPoint() : Deleting TestInApp DataPoint: $dataPoint" }

         return storage.databaseManager.delete(
            "TEST_INAPP_DATAPOINTS",
            WhereClause("_id = ?", arrayOf(dataPoint.id.toString()))
        )

    }

    /**
     * Reads stored test batches into models and skips, with a log line, any row the mapper cannot
     * convert; an empty result or any query failure gives an empty list, and finally closes the
     * cursor on every path.
     */
    fun getBatchedData():List<BatchDataPoint>{
        var cursor: Cursor? = null
        try {

            sdkInstance.logger.log { "$tag getBatchedData() : " }

            val tableName = "TEST_INAPP_BATCH_DATA"

            // No selection and a limit of 100, so one call reads at most 100 batch rows.
            cursor = storage
                .databaseManager
                .query(
                    tableName,
                    DatabaseQuery(

                        BatchColumns.columns,
                        null,
                        limit = 100
                    )
                )

            // A null or empty cursor returns early, and finally still closes a cursor that is not
            // null.
            if (cursor == null || cursor.count == 0) {
                return emptyList()
            }

            // Capacity is set to the row count, so up to 100 entries fit without the list growing.
            val dataRecord = ArrayList<BatchDataPoint>(cursor.count)

            if (cursor.moveToFirst()) {
                do {
                    // The catch for each row drops one bad row while the remaining rows are still
                    // read.
                    try {
                        dataRecord.add(
                            mapper.toBatchDataPoint(
                                cursor
                            )
                        )
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(1, e) { "$tag getBatchedData() : " }
                    }
                } while (cursor.moveToNext())
            }
            return dataRecord
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getBatchedData() : " }
            return emptyList()
        } finally {
            cursor?.close()
        }

    }

    /**
     * Takes a snapshot for the delay check: the global delay defaults to 900 when it was never
     * stored, the last shown time defaults to 0, and the current time is read now; the local
     * storage name here refers to the preferences and shadows the accessor field.
     */
    fun getDelayState(): DelayState {
        val storage = storage.preferences
        return DelayState(
            globalDelay = storage.getLong(
                "in_app_global_delay", 900
            ),
            lastTriggeredTime = storage.getLong(
                "MOE_LAST_IN_APP_SHOWN_TIME", 0
            ),
            currentTime = DateUtils.getCurrentTime()
        )
    }

    /**
     * Reads at most 30 stat rows and converts each through the mapper, skipping rows that fail; a
     * query failure is logged, then finally closes the cursor and the method falls through to the
     * empty list.
     */
    fun getStats(): List<StatModel> {
        var cursor: Cursor? = null
        try {

            cursor = storage
                .databaseManager
                .query(
                    "INAPP_STATS",
                    DatabaseQuery(
                        StatsColumns.columns,
                        null,
                        limit = 30
                    )
                )


            // moveToFirst runs inside the check, so on success the cursor already sits on the
            // first row and the do-while below starts there; a false result ends the method with
            // an empty list.
            if (cursor == null || cursor.moveToFirst().not() || cursor!!.count == 0) {
                return emptyList()
            }

            val dataRecord = ArrayList<StatModel>(cursor.count)

            do {

                try {

                    dataRecord.add(
                        mapper.toStatModel(
                            cursor
                        )
                    )
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) { "$tag getStats() : " }
                }

            } while (cursor.moveToNext())

            return dataRecord
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getStats() : " }
        } finally {
            cursor?.close()
        }
        return emptyList()
    }

    /**
     * Loads every INAPP_V3 row with no limit, keyed by campaign id; rows the mapper rejects are
     * logged and skipped.
     */
    fun getStoredCampaigns2():Map<String,CampaignRecord>{
        var cursor: Cursor? = null
        try {
            val campaigns = hashMapOf<String, CampaignRecord>()
            cursor = storage
                .databaseManager
                .query(
                    "INAPP_V3",
                    DatabaseQuery(
                        CampaignColumns.columns,
                        null,
                    )
                )

            if (cursor == null || cursor.moveToFirst().not()) {
                return emptyMap()
            }
            do {

                try {

                    mapper.toCampaignRecord(
                        cursor
                    ).also {
                        // If two rows share a campaign id, the row that comes later in cursor
                        // order replaces the earlier one in the map.
                        campaigns[it.campaignId] = it
                    }

                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) { "$tag getStoredCampaigns() : " }
                }

            } while (cursor.moveToNext())
            // Returns the map built so far; a failure outside the per-row catch lands in the outer
            // catch and gives an empty map instead.
            return campaigns
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getStoredCampaigns() : " }
        }finally {
            cursor?.close()
        }
        return emptyMap()
    }

    /**
     * Returns the oldest 100 test events by gtime ascending; unlike the other readers there is no
     * catch for each row, so one row the mapper rejects aborts the whole read and yields an empty
     * list.
     */
    fun getTestInAppDataPoints(): List<BatchDataPoint> {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log { "$tag getTestInAppDataPoints(): Batch Size 100" }

            val database = storage.databaseManager
            cursor = database
                .query(
                    "TEST_INAPP_DATAPOINTS",
                    DatabaseQuery(
                        DataPointColumns.columns,
                        null,
                        orderBy = "gtime ASC",
                        limit = 100
                    )
                )

            if (cursor == null || cursor.count == 0) {
                sdkInstance.logger.log { "$tag getDataPoints() : Empty Cursor" }
                return emptyList()
            }

            val dataRecord = mutableListOf<BatchDataPoint>()

            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the loop ends after the last row.
            while (cursor.moveToNext()) {

                dataRecord.add(
                    mapper.toTestInAppDataPoint(
                        cursor
                    )
                )

            }

            return dataRecord
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag getTestInAppDataPoints() : " }
        } finally {
            cursor?.close()
        }
        return emptyList()
    }

    /**
     * Overwrites the row whose _id equals campaignRecord.rowId with the mapper's values; errors
     * propagate, and addOrUpdateInApp catches them when it is the caller.
     */
    fun updateCampaign(campaignRecord: CampaignRecord) {

        storage.databaseManager
            .update(
                "INAPP_V3",
                mapper.toContentValues(campaignRecord),
                "_id = ?",
                arrayOf(campaignRecord.rowId.toString())
            )
    }

    /**
     * Sets status to IN_ACTIVE on every row with this campaign id; getGeneralCampaigns and
     * getTriggerCampaigns then leave it out because they keep only ACTIVE rows.
     */
    fun markCampaignInactive(campaignId:String){
        try{
            val status = ContentValues().apply { put("status", "IN_ACTIVE") }
            storage.databaseManager.update(
                "INAPP_V3",
                status,
                "campaign_id = ? ",
                arrayOf(campaignId)
            )
        }catch (t:Throwable){
            sdkInstance.logger.log(1, t) { "$tag updateStateForCampaign() : " }
        }
    }


    /**
     * Stores the synced campaigns: a campaign already stored keeps its row and shown state and
     * takes the new meta; a new one is inserted with an empty state.
     */
    fun addOrUpdateInApp(campaigns: List<CampaignRecord>) {
        try {
            // Loaded once before the loop and never refreshed, so a new campaign listed twice in
            // campaigns is inserted twice.
            val stored = getStoredCampaigns2()
            for (campaign in campaigns) {
                val existing = stored[campaign.campaignId]
                if (existing == null) {
                    storage.databaseManager.insert("INAPP_V3", mapper.toContentValues(campaign))
                } else {
                    // Example: stored row 7 with state S plus an incoming record with the same id
                    // gives an update of row 7 that carries the new fields but keeps state S.
                    updateCampaign(campaign.copy(rowId = existing.rowId, state = existing.state))
                }
            }
        } catch (t: Throwable) {
            // A failure partway through the loop leaves the earlier inserts and updates in place.
            sdkInstance.logger.log(1, t, AddOrUpdateInAppLog(this, 0))
        }
    }

    /** Every stored campaign. */
    fun getAllCampaigns(): List<CampaignRecord> = try {
        // The order follows the hash map's iteration, not the row order of the table.
        getStoredCampaigns2().values.toList()
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t, AllCampaignsLog(this))
        emptyList()
    }

    /** The active campaigns shown on a screen (category "general"). */
    fun getGeneralCampaigns(): List<CampaignRecord> = try {
        // Filters in memory, so every stored row is read and mapped before any are dropped.
        getAllCampaigns().filter { it.campaignType == "general" && it.status == "ACTIVE" }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t, GeneralCampaignsLog(this))
        emptyList()
    }

    /** The active campaigns triggered by an event (category "smart"). */
    fun getTriggerCampaigns(): List<CampaignRecord> = try {
        getAllCampaigns().filter { it.campaignType == "smart" && it.status == "ACTIVE" }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t, TriggerCampaignsLog(this))
        emptyList()
    }

    /** Deletes the campaigns whose deletion time has passed. */
    fun deleteExpiredCampaigns() {
        try {
            // The current time is passed as a string argument; a row whose deletion_time equals
            // now is kept, because the test is strictly less than.
            storage.databaseManager.delete(
                "INAPP_V3",
                WhereClause("deletion_time < ?", arrayOf(DateUtils.getCurrentTime().toString()))
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, ExpiredCampaignDeleteLog(this, 0))
        }
    }

    /** Writes a campaign's shown state. */
    fun updateStateForCampaign(campaignId: String, state: JSONObject) {
        try {
            // Only the state column changes, and every row with this campaign id gets the same
            // JSON text.
            val values = ContentValues().apply { put("state", state.toString()) }
            storage.databaseManager.update("INAPP_V3", values, "campaign_id = ? ", arrayOf(campaignId))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t, AddOrUpdateInAppLog(this, 2))
        }
    }

    /** Clears the stored test in-app session and its events and batches. */
    fun clearTestInAppSessionData() {
        // Removes the session preference before the tables are deleted; deleteTestInAppData2
        // catches its own errors, so a table failure does not stop or undo the preference removal.
        sdkInstance.logger.log(message = TestSessionClearLog(this, 0))
        storage.preferences.edit().remove(CampaignMetaReader.KEY).apply()
        deleteTestInAppData2()
    }

    /** When the in-app meta was last synced (ms), 0 before the first sync. */
    fun getLastSyncTime(): Long = storage.preferences.getLong("inapp_last_sync_time", 0)

    /**
     * Writes the inapp_last_sync_time key that getLastSyncTime reads, whose default is 0.
     */
    fun storeLastSyncTime(time: Long) {
        storage.preferences.edit().putLong("inapp_last_sync_time", time).apply()
    }

    /** When the HTML campaigns' assets were last cleared on app open (ms), 0 before the first time. */
    fun getHtmlAssetsDeleteTime(): Long = storage.preferences.getLong("inapp_html_assets_delete_time", 0)

    fun storeHtmlAssetsDeleteTime(time: Long) {
        storage.preferences.edit().putLong("inapp_html_assets_delete_time", time).apply()
    }

    /** How long a synced meta stays fresh (ms); 15 minutes unless the server gave another. */
    fun getSyncAPIDelay(): Long = storage.preferences.getLong("inapp_api_sync_delay", 900_000)

    /** Stores a test in-app event; its row id, or -1. */
    fun addTestInAppDataPoint(dataPoint: BatchDataPoint): Long {
        sdkInstance.logger.log(message = TestInAppEventLog(this, 0))
        // gtime is the column getTestInAppDataPoints sorts by, so events come back in receivedTime
        // order.
        val values = ContentValues().apply {
            put("gtime", dataPoint.receivedTime)
            put("campaign_id", dataPoint.campaignId)
            put("details", dataPoint.data)
        }
        return storage.databaseManager.insert("TEST_INAPP_DATAPOINTS", values)
    }

    /** Stores a batch of test in-app events; its row id, or -1. */
    fun addTestInAppBatch(batchId: String, campaignId: String, body: String): Long {
        // Stores the batch body as given; getBatchedData reads these rows back, at most 100 per
        // call.
        val values = ContentValues().apply {
            put("bid", batchId)
            put("campaign_id", campaignId)
            put("batch_data", body)
        }
        return storage.databaseManager.insert("TEST_INAPP_BATCH_DATA", values)
    }

    /**
     * Removes one batch row by its _id and returns the delete call's result, so batches read by
     * getBatchedData can be dropped one at a time.
     */
    fun deleteTestInAppBatch(rowId: Long): Int =
        storage.databaseManager.delete("TEST_INAPP_BATCH_DATA", WhereClause("_id = ?", arrayOf(rowId.toString())))

    /** Keeps the running test in-app session (its JSON), read back by getTestInAppMeta(). */
    fun storeTestSession(sessionJson: String) {
        // Writes under CampaignMetaReader.KEY, the same key that clearTestInAppSessionData
        // removes.
        storage.preferences.edit().putString(CampaignMetaReader.KEY, sessionJson).apply()
    }
}
