package app.events

import app.inapp2.InAppInstanceProvider
import inapp.test.TestInAppEventProcessor
import inapp.test.model.TestInAppEvent
import inapp.test.model.TestInAppEventData
import utils.DateUtils

/**
 * A job of the test in-app event processor (type 4: process one event). Without a running test
 * session the event waits in the processor's cache; with one, an event the session's campaign
 * takes is kept for the next write to storage.
 */
internal class EventSubmitterImpl(
    private val type: Int,
    private val processor: TestInAppEventProcessor,
    private val event: TestInAppEvent,
) : Runnable {
    override fun run() {
        val sdkInstance = processor.sdkInstance
        val cache = InAppInstanceProvider.getDataProvider(sdkInstance)
        // No renderer means no test session is running; the event is cached for later instead of
        // dropped.
        if (cache.campaignRenderer == null) {
            processor.testInAppEventTrackingDataCache.add(event)
            return
        }
        // Events the current campaign does not take are dropped, not cached.
        if (!processor.shouldTrackEvent(event, cache.currentCampaign)) return
        // Stamped with the time of processing, not the time the event was made.
        cache.inAppEventsList.add(TestInAppEventData(event.name, event.attributes, event.meta, DateUtils.getCurrentTimeStamp()))
    }
}
