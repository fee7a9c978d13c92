package sync

import android.content.ContentValues
import android.content.Context
import core.SdkInstanceRegistry
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import model.InstanceConfig
import model.SdkComponents
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Moves the tracked events of an instance's store into batches for the collector: each batch holds
 * up to the remote config's batch size of events, oldest first, with a batch id and the time it was
 * made, its number and the session it belongs to; the events batched are taken out of DATAPOINTS.
 */
object DataBatcher {

    /** Batching and sending take turns on this lock, so one batch is never sent twice. */
    val scheduler = Any()

    fun batchData(sdkInstance: SdkComponents, context: Context, session: InstanceConfig? = null) {
        // Only one batching or sending pass runs at a time.
        synchronized(scheduler) {
            val local = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository
            val database = local.dataAccessor.databaseManager
            // Batches hold 100 events when there is no tracking config.
            val batchSize = sdkInstance.callback?.dataTrackingConfig?.batchMaxRecordCount ?: 100
            while (true) {
                val ids = ArrayList<Long>()
                val events = JSONArray()
                // Oldest events first, with _id ordering events that share the same gtime.
                database.query(
                    "DATAPOINTS",
                    DatabaseQuery(arrayOf("_id", "details"), null, orderBy = "gtime ASC, _id ASC", limit = batchSize)
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0))
                        events.put(JSONObject(cursor.getString(1)))
                    }
                }
                // An empty table ends the pass, including right after a batch that was exactly
                // full.
                if (ids.isEmpty()) return
                // The batch number keeps counting across restarts and starts at 1.
                val batchNumber = local.dataAccessor.preferences.getInt("batch_number", 0) + 1
                local.dataAccessor.preferences.edit().putInt("batch_number", batchNumber).apply()
                val meta = JSONObject()
                    .put("bid", UUID.randomUUID().toString())
                    .put("request_time", utils.DateParser.format(java.util.Date()))
                    .put("b_num", batchNumber)
                session?.let { meta.put("session_id", it.sessionId) }
                val batch = JSONObject().put("viewsInfo", events).put("meta", meta)
                database.insert("BATCH_DATA", ContentValues().apply { put("batch_data", batch.toString()) })
                // Events are deleted only after their batch is stored, so a failure between the
                // two steps never loses them.
                database.delete(
                    "DATAPOINTS",
                    WhereClause("_id IN (${ids.joinToString(",") { "?" }})", ids.map { it.toString() }.toTypedArray())
                )
                sdkInstance.logger.log { "Core_DataBatcher batchData() : batched ${ids.size} events" }
                // A short batch means the table is drained. For example, a size of 100 with 250
                // events gives batches of 100, 100 and 50.
                if (ids.size < batchSize) return
            }
        }
    }
}
