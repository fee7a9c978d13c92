package app.sync

import android.content.Context
import app.messages2.SyncEvent
import core.SdkInstanceRegistry
import model.SdkComponents
import sync.DataBatcher
import java.util.concurrent.Future

/** Flushes an instance's tracked events now: batches them and sends the batches to the collector. */
internal object FlushScheduler {
    /**
     * Batches first, so events tracked up to now are in the batches this sync sends.
     */
    fun flush(context: Context, sdkInstance: SdkComponents, triggerPoint: SyncEvent): Future<*> {
        DataBatcher.batchData(sdkInstance, context)
        return SdkInstanceRegistry.getController(sdkInstance).syncData(context, triggerPoint)
    }
}
