package core

import android.content.Context
import app.core2.TaskExecutor
import app.events.CoreEventHandler
import app.inapp.handler.InAppHandlerLoader
import app.messages2.SyncEvent
import app.sync.FlushScheduler
import com.renvofen.mmtv.data.BaseUrl
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject
import rtt.RttHandlerLoader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Future

/**
 * The SDK instance's core actions that the app's calls reach: track an event, send the batched
 * data to the collector (`<server>/sdk/report`, from the one server setting), and log the user out.
 */
class CoreController(private val sdkInstance: SdkComponents) {

    val eventHandler = CoreEventHandler(sdkInstance)

    /** Tracks [name] with its [attributes] (names to values) as an interactive event. */
    fun trackEvent(context: Context, name: String, attributes: Map<String, Any?>) {
        val dataPoint = JSONObject()
            .put("EVENT_ACTION", name)
            .put("EVENT_ATTRIBUTES", JSONObject(attributes))
            .put("EVENT_G_TIME", System.currentTimeMillis().toString())
        eventHandler.trackEvent2(context, CampaignState(name, dataPoint.toString(), true))
    }

    /**
     * Sends the stored batches, oldest first, on the SDK's executor; a batch is deleted once the
     * collector took it, and sending stops at the first failure so the rest waits for the next sync.
     */
    internal fun syncData(context: Context, triggerPoint: SyncEvent): Future<*> =
        TaskExecutor.getExecutor().submit { sendBatches(context, triggerPoint) }

    private fun sendBatches(context: Context, triggerPoint: SyncEvent) {
        synchronized(sync.DataBatcher.scheduler) {
            val database = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository
                .dataAccessor.databaseManager
            val batches = ArrayList<Pair<Long, String>>()
            database.query("BATCH_DATA", DatabaseQuery(arrayOf("_id", "batch_data"), null, orderBy = "_id ASC"))
                ?.use { cursor -> while (cursor.moveToNext()) batches.add(cursor.getLong(0) to cursor.getString(1)) }
            for ((id, batch) in batches) {
                val body = JSONObject(batch).put("trigger", triggerPoint.type).toString()
                if (!post(BaseUrl.server() + "sdk/report", body)) {
                    sdkInstance.logger.log(2) { "Core_ReportsHandler syncData() : batch $id not accepted, will retry later" }
                    return
                }
                database.delete("BATCH_DATA", WhereClause("_id = ?", arrayOf(id.toString())))
            }
        }
    }

    private fun post(url: String, body: String): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "Core_ReportsHandler syncData() : " }
        false
    }

    /**
     * Logs the user out: tracks the logout, sends what is stored, then clears the user's data (the
     * stored events and batches, the session and the key-value store) and tells the modules.
     */
    fun logoutUser(context: Context): Future<*> {
        sdkInstance.logger.log { "Core_CoreController logoutUser() : " }
        trackEvent(context, "MOE_LOGOUT", emptyMap())
        sync.DataBatcher.batchData(sdkInstance, context)
        return TaskExecutor.getExecutor().submit {
            sendBatches(context, SyncEvent.USER_LOGOUT)
            val local = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository
            val database = local.dataAccessor.databaseManager
            database.delete("DATAPOINTS")
            database.delete("BATCH_DATA")
            database.delete("KEY_VALUE_STORE")
            local.dataAccessor.preferences.edit().remove("user_session").apply()
            SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context).currentSession = null
            InAppHandlerLoader.handler?.onLogout(context, sdkInstance)
            RttHandlerLoader.handler?.onLogout(context, sdkInstance)
        }
    }
}
