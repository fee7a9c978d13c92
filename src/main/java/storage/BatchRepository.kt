package storage

import core.LocalRepository
import entities.ReportBatch
import org.json.JSONObject
import request.ConnectionProperties
import responses.SyncResponse

/** Where an instance's batches are kept and sent from. */
interface BatchRepository {
    /**
     * The store that batches are read from and kept in.
     */
    val localRepository: LocalRepository

    fun deleteBatch(batch: ReportBatch)

    fun updateBatch(batch: ReportBatch)

    /** Sends one batch to the collector under [requestId]. */
    fun syncReports(requestId: String, payload: JSONObject, connectionProperties: ConnectionProperties): SyncResponse

    fun removeLastFailedBatchData()
}
