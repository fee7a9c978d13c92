/*
 * Fronts one SDK instance. trackEvent builds a JSON data point and hands it to CoreEventHandler,
 * and syncData submits a ReportsHandler sync to the shared TaskExecutor. logoutUser tracks a
 * logout event, then on that executor batches, sends and wipes the user's stored data before
 * notifying the in-app and RTT handlers. All the handlers are built once per controller from the
 * same SdkComponents.
 */
package core

import android.content.Context
import app.core2.TaskExecutor
import app.events.CoreEventHandler
import app.inapp.handler.InAppHandlerLoader
import app.logmessages.EventRegistry
import app.messages2.ReportsHandler
import app.messages2.SyncEvent
import kotlin.jvm.internal.ForegroundState
import model.CampaignState
import model.SdkComponents
import org.json.JSONObject
import rtt.RttHandlerLoader
import java.util.concurrent.Future

/**
 * The SDK instance's core actions that the app's calls reach: track an event, send the batched
 * data to the collector (`<server>/sdk/report`, from the one server setting), and log the user out.
 */
class CoreController(private val sdkInstance: SdkComponents) {

    val eventHandler = CoreEventHandler(sdkInstance)

    /** The instance whose user attributes are tracked. */
    val eventRegistry = EventRegistry(sdkInstance)

    /** Tracks [name] with its [attributes] (names to values), as an interactive event unless told. */
    @JvmOverloads
    fun trackEvent(context: Context, name: String, attributes: Map<String, Any?>, interactive: Boolean = true) {
        // The attributes map becomes a nested JSON object, and EVENT_G_TIME holds the wall-clock
        // time in milliseconds as a decimal string.
        val dataPoint = JSONObject()
            .put("EVENT_ACTION", name)
            .put("EVENT_ATTRIBUTES", JSONObject(attributes))
            .put("EVENT_G_TIME", System.currentTimeMillis().toString())
        // The data point goes on as text, together with the event name and the interactive flag.
        eventHandler.trackEvent2(context, CampaignState(name, dataPoint.toString(), interactive))
    }

    /** Sends the instance's stored batches to the collector. */
    val reportsHandler = ReportsHandler(sdkInstance)

    /**
     * Sends the stored batches, oldest first, on the SDK's executor; a batch is deleted once the
     * collector took it, and sending stops at the first failure so the rest waits for the next sync.
     */
    internal fun syncData(context: Context, triggerPoint: SyncEvent): Future<*> =
        TaskExecutor.getExecutor().submit { reportsHandler.syncData(triggerPoint, context, ForegroundState.isForeground) }

    /**
     * Logs the user out: tracks the logout, sends what is stored, then clears the user's data (the
     * stored events and batches, the session and the key-value store) and tells the modules.
     */
    fun logoutUser(context: Context): Future<*> {
        sdkInstance.logger.log { "Core_CoreController logoutUser() : " }
        // Tracked on the calling thread, before the job below is submitted.
        trackEvent(context, "MOE_LOGOUT", emptyMap())
        return TaskExecutor.getExecutor().submit {
            // Batches first and then syncs with USER_LOGOUT, so stored events are sent before the
            // tables are deleted. Reversing these steps would delete unsent data.
            reportsHandler.batchData2(context)
            reportsHandler.syncData(SyncEvent.USER_LOGOUT, context, ForegroundState.isForeground)
            val local = SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository
            val database = local.dataAccessor.databaseManager
            // The three tables are deleted in the same job, after the sync has returned.
            database.delete("DATAPOINTS")
            database.delete("BATCH_DATA")
            database.delete("KEY_VALUE_STORE")
            // apply writes the preference change asynchronously.
            local.dataAccessor.preferences.edit().remove("user_session").apply()
            // Clears the in-memory session as well as the stored one.
            SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context).currentSession = null
            // A module is told only when its handler is loaded; a null handler is skipped.
            InAppHandlerLoader.handler?.onLogout(context, sdkInstance)
            RttHandlerLoader.handler?.onLogout(context, sdkInstance)
        }
    }
}
