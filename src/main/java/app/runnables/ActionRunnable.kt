/*
 * Runs one of several unrelated actions on a single target object, picked by the kind fixed at
 * construction, so one Runnable type can be posted for many jobs. Each branch casts target to the
 * type it needs, so a target of the wrong type makes the cast throw when run() is called. Kinds 0
 * to 10 have their own branches, and any other kind treats target as a DataFragment.
 */
package app.runnables

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.work.CoroutineWorker
import app.fragment.collectors.ArticleDetailsFragment
import app.fragment.collectors.WebViewMediaController
import app.inapp2.ConfigUtils
import app.inapp2.InAppInstanceProvider
import app.inapp2.SessionDataLog
import app.messages2.BatchDataErrorLog
import app.messages2.BatchDataLog
import app.messages2.BatchDataTask
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.facebook.GraphRequest
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.internal.FacebookWebFallbackDialog
import com.renvofen.mmtv.presentation.fragment.DataFragment
import core.AnalyticsHolder
import futures.ResultFuture
import inapp.events.TestInAppEvent
import inapp.test.MetaSyncPendingLog
import inapp.test.TestEventLog
import inapp.test.TrackingLog
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger
import tasks.AnalyticsEvent

class ActionRunnable(
  @JvmField val target: Any?,
  @JvmField val kind: Int,
) : Runnable {

  override fun run() {
    when (kind) {
    0 -> {
        val tracker = target as PendingOperationTracker
        // Counts down the pending operations and notifies once none are left.
        val remaining = tracker.pendingOperations - 1
        // The decremented count is written back before the checks, so on underflow the tracker
        // already holds the negative value when the exception is thrown. Example: at 1 the count
        // becomes 0 and onComplete runs; a later run stores -1 and throws with the message "-1".
        tracker.pendingOperations = remaining
        if (remaining <= 0) {
          if (remaining < 0) {
            throw IllegalStateException(tracker.pendingOperations.toString())
          }
          tracker.completionHandler.onComplete()
        }
      }
    1 -> {
        val context = target as Context
        try {
          Logger.log(message = BatchDataLog.INSTANCE)
          // Each registered instance gets its own BATCH_DATA task. A throw from any submit ends
          // the loop, so later instances are skipped and the error is logged below.
          for (sdkInstance in AnalyticsHolder.instances.values) {
            sdkInstance.taskHandler.submit(
              AnalyticsEvent("BATCH_DATA", true, BatchDataTask(sdkInstance, context))
            )
          }
        } catch (e: Throwable) {
          Logger.log(1, e, message = BatchDataErrorLog.INSTANCE)
        }
      }
    2 -> {
        val worker = target as CoroutineWorker
        // Cancels the worker's job once its future has been cancelled.
        if (worker.c.value is ResultFuture.Cancellation) {
          worker.a.cancel(null)
        }
      }
    3 -> DTBAdMRAIDBannerController.j(target as DTBAdMRAIDBannerController?)
    4 -> DTBAdMRAIDInterstitialController.k(target as DTBAdMRAIDInterstitialController?)
    5 -> AppEventsConversionsAPITransformerWebRequests.a(target as GraphRequest)
    6 -> FacebookWebFallbackDialog.d(target as FacebookWebFallbackDialog?)
    7 -> (target as Disposable).dispose()
    8 -> (target as AlertDialog.Builder).create().show()
    9 -> {
        val context = target as Activity
        // Unlike kind 1, this loop has no catch. An exception from any instance reaches whoever
        // runs this Runnable and stops the remaining instances.
        for (sdkInstance in AnalyticsHolder.instances.values) {
          // Instances whose evaluator is not initialized first get a campaign renderer fetched and
          // stored. The ACTIVITY_LAUNCHED event below is tracked for every instance either way.
          if (!InAppInstanceProvider.getEvaluator(sdkInstance).isInitialized()) {
            sdkInstance.logger.log(message = MetaSyncPendingLog.INSTANCE)
            val repository = InAppInstanceProvider.getModule(sdkInstance, context)
            val dataProvider = InAppInstanceProvider.getDataProvider(sdkInstance)
            Logger.log(message = SessionDataLog.INSTANCE)
            dataProvider.campaignRenderer = repository.fetchCampaignRenderer()
          }
          sdkInstance.logger.log(message = TrackingLog.INSTANCE)
          val event = TestInAppEvent("ACTIVITY_LAUNCHED", ConfigUtils.getEventMeta(sdkInstance))
          sdkInstance.logger.log(message = TestEventLog(event))
          InAppInstanceProvider.getTracker(sdkInstance).track(event)
        }
      }
    10 -> {
        val fragment = target as ArticleDetailsFragment
        // isFromStory picks which binding container is passed to resumeMedia; the other container
        // is left untouched.
        if (fragment.isFromStory) {
          WebViewMediaController.resumeMedia(fragment.binding.storyContainer)
        } else {
          WebViewMediaController.resumeMedia(fragment.binding.articleContainer)
        }
      }
    else -> (target as DataFragment).dismissLoader()

    }
  }
}
