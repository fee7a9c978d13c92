/*
 * Moves test in-app events from memory into stored batches and uploads them. batchAndSync is the
 * entry point: unless session termination is running, it calls createAndSaveBatches2, which writes
 * cached events to storage as data points and groups them into batches. It then calls sendBatches,
 * which syncs and deletes each batch. Both batch steps hold the shared lock, so batch creation and
 * sending never interleave across threads. Every step catches Throwable and only logs it, so a
 * failure stops the current step but never reaches the caller.
 */
package inapp.test

import android.content.Context
import app.exception.SdkException
import app.inapp2.ConfigUtils
import app.inapp2.InAppInstanceProvider
import app.json.toJson
import utils.DateParser
import utils.DateUtils
import app.utils.IdUtils
import inapp.data.model.BatchDataPoint
import inapp.data.model.OutboundBatch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MergedHelpers
import kotlin.jvm.internal.ForegroundState
import model.OptionalValue
import model.SdkComponents
import inapp.test.model.TestInAppEvent
import inappmodel.InAppPosition
import org.json.JSONArray
import org.json.JSONObject

internal class TestInAppHelper(val sdkInstance: SdkComponents) {

  /**
   * Monitor shared by createAndSaveBatches2 and sendBatches.
   */
  val lock = Any()

  fun batchAndSync(context: Context) {
    try {
      sdkInstance.logger.log {
        "InApp_8.7.0_TestInAppHelper batchAndSyncData(): Batch and Sync Test InApp Data"
      }
      // Skips the whole sync while the evaluator reports that termination is in progress.
      if (InAppInstanceProvider.getEvaluator(sdkInstance).terminationInProgress) {
        sdkInstance.logger.log {
          "InApp_8.7.0_TestInAppHelper writeEventsToStorage() : TestInApp Session Termination in Progress,Returning"
        }
        return
      }
      createAndSaveBatches2(context)
      // Runs after batch creation so that events cached just now are sent in this same pass.
      sendBatches(context)
    } catch (t: Throwable) {
      sdkInstance.logger.log(1, t) {
        "InApp_8.7.0_TestInAppHelper batchAndSyncData(): "
      }
    }
  }

  fun createAndSaveBatches2(context: Context) {
    synchronized(lock) {
      try {
        // With the module disabled, nothing is written or batched.
        if (!ConfigUtils.isModuleEnabled(sdkInstance, context)) {
          return
        }
        sdkInstance.logger.log {
          "InApp_8.7.0_TestInAppHelper createAndSaveBatches() : Create batches for TestInApp Data"
        }
        val repository = InAppInstanceProvider.getModule(sdkInstance, context)
        val meta = repository.testInAppMeta
        if (meta == null) {
          sdkInstance.logger.log(message = BatchMetaNullLog)
          return
        }
        // Cached events are flushed to data points first, so the loop below also picks up events
        // cached since the last run.
        writeEventsToStorage2(context)
        // Repeats until the data-point store is empty, and each pass turns all current data points
        // into one batch.
        while (true) {
          val dataPoints = repository.dataStore.getAllDataPoints()
          if (dataPoints.isEmpty()) return
          val campaignId = meta.campaignId
          val cidAttr = meta.moeCidAttr
          val events = dataPoints.map { point ->
            val json = JSONObject(point.data)
            return@map MergedHelpers.testInAppEventFromJson(json)
          }
          // The batch body holds campaignId, moe_cid_attr and an events array with one JSON object
          // per data point, so three points give an array of three.
          val batchBody = JSONObject().apply {
            put("campaignId", campaignId)
            put("moe_cid_attr", cidAttr)
            val jsonArray = JSONArray()
            events.fold(jsonArray) { acc, value -> acc.put(value.toJson()) }
            put("events", jsonArray)
          }
          val result = repository.insertBatch(OutboundBatch(-1L, IdUtils.generateId(), batchBody))
          // A result of -1 marks a failed insert, and returning before the delete keeps the data
          // points for a later run.
          if (result == -1L) {
            sdkInstance.logger.log(1) {
              "InApp_8.7.0_TestInAppHelper createAndSaveBatches() : Error writing batch"
            }
            return
          }
          // Data points are deleted only after their batch is stored, so a failure between the two
          // steps leaves events in both places rather than in neither.
          val deleteResponse = repository.deleteDataPoints(dataPoints)
          // Returning here matters, because otherwise the next pass would read and batch the same
          // points again.
          if (deleteResponse == -1L) {
            sdkInstance.logger.log(1) {
              "InApp_8.7.0_TestInAppHelper createAndSaveBatches() : Error deleting data points"
            }
            return
          }
        }
      } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) {
          "InApp_8.7.0_TestInAppHelper createAndSaveBatches() : "
        }
      }
    }
  }

  fun sendBatches(context: Context) {
    synchronized(lock) {
      try {
        if (!ConfigUtils.isModuleEnabled(sdkInstance, context)) {
          return
        }
        sdkInstance.logger.log { "InApp_8.7.0_TestInAppHelper sendBatches() : Sending TestInApp batches" }
        val repository = InAppInstanceProvider.getModule(sdkInstance, context)
        // Batches are re-read after each full pass until none are left.
        while (true) {
          val batches = repository.dataStore.getAllBatches()
          if (batches.isEmpty()) {
            sdkInstance.logger.log { "InApp_8.7.0_TestInAppHelper sendBatches() : No pending batches" }
            return
          }
          for (batch in batches) {
            sdkInstance.logger.log { "InApp_8.7.0_TestInAppHelper sendBatches() : Sending batch $batch" }
            val campaignId = batch.campaignId
            val payload = batch.payload
            val requestParams = JSONObject().apply {
              // Each request carries the current app state and a fresh timestamp.
              put("appState", if (ForegroundState.isForeground) "foreground" else "background")
              put("request_time", DateUtils.getCurrentTimeStamp())
            }
            val result = repository.sync(context, campaignId, payload, requestParams)
            // An OptionalValue result counts as a failed sync, and returning leaves this batch and
            // later ones stored.
            if (result is OptionalValue<*>) {
              sdkInstance.logger.log(1) { "InApp_8.7.0_TestInAppHelper sendBatches() : Sync failed, returning" }
              return
            }
            // A batch is deleted only after a successful sync.
            repository.deleteBatch(batch)
          }
        }
      } catch (t: Throwable) {
        // An SdkException from the request is logged without its stack trace, while any other
        // error is logged with it.
        if (t is SdkException) {
          sdkInstance.logger.log(1) { "InApp_8.7.0_TestInAppHelper sendBatches() : Request failed" }
        } else {
          sdkInstance.logger.log(1, t) { "InApp_8.7.0_TestInAppHelper sendBatches() : " }
        }
      }
    }
  }

  fun writeEventsToStorage2(context: Context) {
    try {
      sdkInstance.logger.log {
        "InApp_8.7.0_TestInAppHelper writeEventsToStorage() : Writing Events to Storage"
      }
      val cache = InAppInstanceProvider.getDataProvider(sdkInstance)
      val inAppEvents = cache.testInAppEvents
      // Without a rendered campaign, this returns before the clear, so cached events stay in
      // memory.
      val renderedCampaign = cache.campaignRenderer ?: return
      val campaignId = renderedCampaign.campaignId
      val repository = InAppInstanceProvider.getModule(sdkInstance, context)
      // Takes a copy and then clears the cache, and events are written from the copy.
      val currentEvents = inAppEvents.toMutableList()
      inAppEvents.clear()
      for (event in currentEvents) {
        val timeStamp = event.timestamp
        // A timestamp already ending in Z is used as is, and any other gets Z appended, so both
        // forms reach the parser in the same shape.
        val eventTime = DateParser.parse(if (timeStamp.endsWith("Z")) timeStamp else "${timeStamp}Z").time
        val data = event.toJson().toString()
        val dataPoint = BatchDataPoint(id = -1L, receivedTime = eventTime, campaignId = campaignId, data = data)
        repository.addDataPoint(dataPoint)
      }
    } catch (t: Throwable) {
      sdkInstance.logger.log(1, t) {
        "InApp_8.7.0_TestInAppHelper writeEventsToStorage(): "
      }
    }
  }

  /** The test in-app events the in-app module's controller tracks. */
  companion object {
    /**
     * Delegates to the top-level trackEvent.
     */
    fun trackTestInAppEvent(sdkInstance: SdkComponents, event: TestInAppEvent) = trackEvent(sdkInstance, event)

    fun trackShowInAppTriggered(sdkInstance: SdkComponents) =
      trackEvent(sdkInstance, TestInAppEvent(name = "SHOW_INAPP_TRIGGERED", meta = ConfigUtils.buildMeta(sdkInstance)))

    /** Tracks the shown event only for the campaign under test. */
    fun trackTestInAppShownIfRequired(sdkInstance: SdkComponents, campaignId: String) {
      // No event is tracked while no campaign is being rendered.
      val session = InAppInstanceProvider.getDataProvider(sdkInstance).campaignRenderer ?: return
      if (session.campaignId != campaignId) return
      trackEvent(sdkInstance, TestInAppEvent(name = "TEST_INAPP_SHOWN", meta = ConfigUtils.buildMeta(sdkInstance)))
    }

    /**
     * Delegates to trackShowNudge, which adds the position attribute.
     */
    fun trackShowNudgeCall(sdkInstance: SdkComponents, position: InAppPosition) = trackShowNudge(sdkInstance, position)
  }

  /**
   * Message logged when createAndSaveBatches2 finds no test in-app meta.
   */
  object BatchMetaNullLog : Lambda<String>(0), () -> String {
    override fun invoke(): String {
      return "createAndSaveBatches() : Test InApp Meta is Null"
    }
  }

}
