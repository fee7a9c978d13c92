/*
 * Batches stored analytics data and uploads the batches one at a time, recording retry counts and
 * reasons when an upload fails. batchAndSyncInteractionData2 batches first and then queues
 * syncData on the task handler. syncData holds syncLock, adds debug metadata to each batch before
 * sending it, and keeps reading storage until nothing is left or an upload fails. On success a
 * batch is deleted and the sync time is stored. On failure onSyncDataFail2 either updates the
 * batch's retry data or deletes the batch and saves a summary under last_failed_batch_data, which
 * the next upload carries as l_b until an upload succeeds.
 */
package app.messages2

import android.content.Context
import core.SdkInstanceRegistry
import entities.ReportBatch
import kotlin.jvm.internal.ForegroundState
import local.LocalRepositoryMessage
import logging.core.Logger2
import model.SdkComponents
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import storage.BatchRepository
import request.BatchData
import request.ConnectionProperties
import responses.SyncResponse
import tasks.AnalyticsEvent
import utils.CoreUtils

class ReportsHandler(val sdkInstance: SdkComponents) {

    /**
     * Used only for batching; syncData creates its own BatchHelper for preparing and reading
     * batches.
     */
    val debugMetaStore = BatchHelper(sdkInstance)
    /**
     * The lock belongs to this instance, so only syncData calls on the same ReportsHandler exclude
     * each other.
     */
    val syncLock = Any()

    /**
     * Edits the "meta" object inside batch.payload in place, so the added keys are sent with that
     * payload. A payload without "meta" throws, and the error is logged rather than propagated.
     */
    fun appendDebugMetaData2(
        batch: ReportBatch,
        appState: String,
        triggerPoint: SyncEvent?,
        lastFailedBatchInfo: String?,
    ) {
        try {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler appendDebugMetaData() : " }, 7)
            val dataJson = batch.payload
            val metaJson = dataJson.getJSONObject("meta")
            metaJson.put("appState", appState)
            if (triggerPoint != null) {
                metaJson.put("t_p", triggerPoint.type)
            }
            // Retry fields are added only after at least one failed attempt has been counted.
            if (batch.retryCount > 0) {
                metaJson.put("r_c", batch.retryCount);
                metaJson.put("r_r", batch.retryReasons);
            }
            if (lastFailedBatchInfo != null) {
                // A malformed stored string throws here, but the keys already put above stay on
                // the batch.
                metaJson.put("l_b", JSONObject(lastFailedBatchInfo))
            }
        } catch (throwable: Throwable) {
            Logger2.log(sdkInstance.logger, 1, throwable, null, { "Core_ReportsHandler appendDebugMetaData() : " }, 4)
        }
    }

    /**
     * Batching happens first, so data collected up to this call is in storage before the sync is
     * queued.
     */
    fun batchAndSyncInteractionData2(context: Context, triggerPoint: SyncEvent?) {
        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler batchAndSyncInteractionData() :" }, 7)
        batchData2(context)
        syncInteractionData2(context, triggerPoint)
    }

    fun batchData2(context: Context) {
        try {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler batchData() : Batching data" }, 7)
            debugMetaStore.batchData(
                context,
                SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context).currentSession
            )
        } catch (throwable: Throwable) {
            Logger2.log(sdkInstance.logger, 1, throwable, null, { "Core_ReportsHandler batchData() : " }, 4)
        }
    }

    /**
     * Handles a failed upload in three ways: code 1000 changes nothing, a batch at the retry limit
     * is deleted, and any other batch gets its count and reasons updated. A retryReasons value
     * that is not a JSON array makes JSONArray throw, and the exception reaches the caller.
     */
    @Throws(JSONException::class)
    fun onSyncDataFail2(syncResponse: SyncResponse, batch: ReportBatch, batchData: BatchData, batchRepository: BatchRepository) {
        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : ${syncResponse.responseBody} maxReportAddBatchRetry: ${sdkInstance.initConfig.syncConfig.maxReportAddBatchRetry}" }, 7)
        // 1000: network requests are disabled, so the failure is not counted as a retry
        if (syncResponse.responseCode == 1000) {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : will not track retry count and reason for NETWORK_REQUEST_DISABLED_EXCEPTION_ERROR_CODE" }, 7)
            return
        } else if (batch.retryCount >= sdkInstance.initConfig.syncConfig.maxReportAddBatchRetry) {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : max retry attempts reached, deleting the batch." }, 7)
            // The summary holds the batch number, retry count and reasons, and syncData later
            // attaches it to uploads as l_b.
            val json = JSONObject()
            json.put("b_num", batchData.batchNumber)
            json.put("r_c", batch.retryCount)
            json.put("r_r", batch.retryReasons)
            val lastFailedBatchData = json.toString()
            val localRepository = batchRepository.localRepository
            // If the summary cannot be stored, the failure is logged and the batch is still
            // deleted.
            try {
                localRepository.dataAccessor.preference.putString2("last_failed_batch_data", lastFailedBatchData)
            } catch (throwable: Throwable) {
                Logger2.log(localRepository.sdkInstance.logger, 1, throwable, null, LocalRepositoryMessage(localRepository, 1), 4)
            }
            batchRepository.deleteBatch(batch)
        } else {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : updating retry count and retry reason for the batch, batchNumber: ${batchData.batchNumber}" }, 7)
            val retryCount1 = batch.retryCount + 1
            batch.retryCount = retryCount1
            val retryReason = batch.retryReasons
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler addRetryReason() : existing retryReasons: $retryReason, responseCode: ${syncResponse.responseCode}" }, 7)
            val retryReasonsJSONArray = JSONArray(retryReason)
            // At five entries the oldest is dropped before the new code is appended; for example
            // [500,500,502,503,504] with code 429 becomes [500,502,503,504,429].
            if (retryReasonsJSONArray.length() == 5) {
                retryReasonsJSONArray.remove(0)
            }
            retryReasonsJSONArray.put(syncResponse.responseCode)
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler addRetryReason() : retryReason: $retryReasonsJSONArray" }, 7)
            val retryReasonsString = retryReasonsJSONArray.toString()
            batch.retryReasons = retryReasonsString
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : updating retry count and retry reason for the batch, retry count: ${batch.retryCount}, " + "reasons: ${batch.retryReasons}" }, 7)
            // The updated count and reasons are persisted, so the next sync attempt sees them.
            batchRepository.updateBatch(batch)
        }
        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler onSyncDataFail() : completed" }, 7)
    }

    /**
     * Returns true once storage holds no batches, and false on the first failed upload or on any
     * exception.
     */
    fun syncData(triggerPoint: SyncEvent?, context: Context, shouldAuthenticateRequest: Boolean): Boolean {
        synchronized(syncLock) {
            try {
                Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : triggerPoint: $triggerPoint, shouldAuthenticateRequest: $shouldAuthenticateRequest" }, 7)
                val sdkInstances = SdkInstanceRegistry.instances
                val batchRepository = SdkInstanceRegistry.getRepository(sdkInstance, context)
                val batchSyncHelper = BatchHelper(sdkInstance)
                // Storage is read again after each full pass, so batches added during a pass are
                // sent too. The loop ends only through a return.
                while (true) {
                    val batchedData = batchRepository.localRepository.getBatchedData()
                    val pendingBatchesCount = batchRepository.localRepository.getPendingBatchCount()
                    if (batchedData.isEmpty()) {
                        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : Nothing found to send." }, 7)
                        return true
                    }
                    val iterator = batchedData.iterator()
                    var currentBatchIndex = 0
                    for (element in iterator) {
                        val reports = currentBatchIndex + 1
                        val batch = element as ReportBatch
                        batchSyncHelper.prepareBatch(context, batch)
                        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : Syncing batch, batch-id: ${batch.id}" }, 7)
                        // Close the connection on the last pending batch (or when the count is unknown), unless ForegroundState.isForeground is set
                        val isCloseConnection = (pendingBatchesCount == -1L || currentBatchIndex.toLong() == pendingBatchesCount - 1) && !ForegroundState.isForeground
                        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : Connection Cache Data : closeConnection = $isCloseConnection, " + "currentBatchIndex = $currentBatchIndex batchedDataSize = ${batchedData.size}, " + "pendingBatchCount = $pendingBatchesCount, " }, 7)
                        // Read for every batch, so after a success removes the stored summary,
                        // later batches are sent without l_b.
                        val lastFailedBatchInfo = batchRepository.localRepository.dataAccessor.preference.getString2("last_failed_batch_data", null)
                        appendDebugMetaData2(batch, if (ForegroundState.isForeground) "foreground" else "background", triggerPoint, lastFailedBatchInfo)
                        val batchData = batchSyncHelper.getBatchData(batch.payload)
                        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : Syncing batch, batchNumber: ${batchData.batchNumber}" }, 7)
                        // The request id is created from the batch id, request time and SDK
                        // instance id, concatenated.
                        val syncRemoteRepository = CoreUtils.createRequestId(batchData.batchId + batchData.requestTime + batchRepository.localRepository.getSdkIdentifiers().instanceId)
                        val connectionProperties = ConnectionProperties(isCloseConnection, shouldAuthenticateRequest)
                        val syncResponse = batchRepository.syncReports(syncRemoteRepository, batch.payload, connectionProperties)
                        Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncData() : response: $syncResponse" }, 7)
                        if (syncResponse.isSuccess) {
                            if (lastFailedBatchInfo != null) {
                                batchRepository.removeLastFailedBatchData()
                            }
                            batchRepository.deleteBatch(batch)
                            // Records the time of the latest successful upload under
                            // last_event_sync_time.
                            batchRepository.localRepository.dataAccessor.preference.putLong(System.currentTimeMillis(), "last_event_sync_time")
                            currentBatchIndex = reports
                        } else {
                            onSyncDataFail2(syncResponse, batch, batchData, batchRepository)
                            // Syncing stops at the first failure, and the remaining batches stay
                            // in storage for a later call.
                            return false
                        }
                    }
                }
            } catch (e:Throwable){
                // The catch is inside synchronized, so the lock is released before false is
                // returned.
                Logger2.log(sdkInstance.logger, 1, e, null, { "Core_ReportsHandler syncData() : " }, 4)
                return false
            }
        }

    }

    /**
     * The foreground flag is read when the queued runnable runs, not when this method is called.
     */
    fun syncInteractionData2(
        context: Context,
        triggerPoint: SyncEvent?
    ) {
        try {
            Logger2.log(sdkInstance.logger, 0, null, null, { "Core_ReportsHandler syncInteractionData() : " }, 7)
            // Sync runs on the task handler rather than on the caller's thread.
            sdkInstance.taskHandler.submit(
                AnalyticsEvent(
                    "SEND_INTERACTION_DATA",
                    true,
                    Runnable { syncData(triggerPoint, context, ForegroundState.isForeground) }
                )
            )
        } catch (throwable: Throwable) {
            Logger2.log(sdkInstance.logger, 1, throwable, null, { "Core_ReportsHandler syncInteractionData() : " }, 4)
        }
    }

}
