package app.logmessages

import android.content.ContentValues
import android.content.Context
import core.SdkInstanceRegistry
import model.CampaignState
import model.SdkComponents

/** Writes a tracked event into the instance's store (DATAPOINTS), where the next batch takes it. */
object EventLogWriter {
    /**
     * Returns the new row id; gtime is the write time in milliseconds, not the event's own time.
     */
    fun writeEvent(event: CampaignState, sdkInstance: SdkComponents, context: Context): Long {
        val values = ContentValues().apply {
            put("gtime", System.currentTimeMillis())
            put("details", event.dataPoint)
        }
        return SdkInstanceRegistry.getRepository(sdkInstance, context).localRepository.dataAccessor
            .databaseManager.insert("DATAPOINTS", values)
    }
}
