/*
 * Runs one of nine callbacks over two untyped arguments, chosen by kind, and casts the arguments
 * to what that branch needs. The branches include a background data sync, scheduling a test in-app
 * sync task, processing only campaigns not yet known, notifying constraint listeners of a
 * tracker's state and restoring a fragment's scroll position. The rest are direct calls into
 * Facebook and Firebase helpers.
 */
package app.runnables

import android.content.Context
import app.fragment.collectors.ArticleDetailsFragment
import app.inapp2.InAppController
import app.inapp2.TestInAppSyncTask
import app.logmessages.ContextLogSupplier
import app.messages2.BackgroundSyncLog
import app.messages2.SyncEvent
import authorization.LogMessage
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.SessionEventsState
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.ImageDownload
import constraints.ConstraintTracker
import core.SdkInstanceRegistry
import kotlin.jvm.internal.ForegroundState
import listeners.ConstraintListener
import logging.Logger
import model.SdkComponents
import tasks.AnalyticsEvent
import trigger.evaluator.CampaignHandler

class CallbackRunnable(
  @JvmField val kind: Int,
  @JvmField val param1: Any?,
  @JvmField val param2: Any?,
) : Runnable {

  override fun run() {
    when (kind) {
    0 -> {
        (param1 as VideoEventDispatcher).let { remoteMessage ->
          val listener = remoteMessage.listener
          val error = param2 as Exception
          listener.`this$0`.r.z(error)
        }
      }
    1 -> {
        val context = param1 as Context
        val instance = param2 as SdkComponents
        // Both sync steps receive the application context rather than the context that was passed
        // in.
        val activity = context.applicationContext
        val event = SyncEvent.APP_BACKGROUND
        instance.logger.log(message = BackgroundSyncLog.INSTANCE)
        SdkInstanceRegistry.getSyncManager(instance).let { eventLogger ->
          eventLogger.batchData2(activity)
          eventLogger.syncData(event, activity, ForegroundState.isForeground)
        }
      }
    2 -> {
        val controller = param1 as InAppController
        val context = param2 as Context
        try {
          Logger.log(message = InAppController.PeriodicFlushSyncLog(controller))
          val instance = controller.sdkInstance
          instance.taskHandler
            .execute(AnalyticsEvent("TEST_IN_APP_EVENT_SYNC_TASK", false, TestInAppSyncTask(0, instance, context)))
        } catch (e: Throwable) {
          Logger.log(1, e, message = InAppController.PeriodicFlushLog(controller))
        }
      }
    3 -> {
        val holder = param1 as CampaignHandler
        val instance = holder.sdkInstance
        val existingCampaigns = param2 as ArrayList<*>
        try {
          val syncedCampaigns = holder.repository.getCampaigns(holder.module)
          // Keeps the synced campaigns whose key is absent from param2's list, compared with
          // equals. Example: keys a, b and c with an existing list of [a] yield the values for b
          // and c, in the map's iteration order.
          val newCampaigns = syncedCampaigns.filterKeys { it !in existingCampaigns }.values.toList()
          instance.logger.log(message = ContextLogSupplier(12, holder, newCampaigns))
          // A throw from processCampaign stops the remaining new campaigns and is logged below.
          newCampaigns.forEach {
            holder.processCampaign(it)
          }
        } catch (e: Throwable) {
          instance.logger.log(1, e, message = LogMessage(holder, 11))
        }
      }
    4 -> {
        AccessTokenManager.b(param1 as AccessTokenManager?, param2 as AccessToken.AccessTokenRefreshCallback?)
      }
    5 -> {
        AppEventQueue.d(param1 as AccessTokenAppIdPair, param2 as SessionEventsState)
      }
    6 -> {
        val source = param2 as TaskCompletionSource<*>?
        ImageDownload.a(param1 as ImageDownload?, source)
      }
    7 -> {
        val buffer = param1 as List<ConstraintListener>
        val state = param2 as ConstraintTracker
        buffer.forEach {
          // currentState is read again for each listener, so every listener gets the tracker's
          // state at the moment of its own call.
          it.onConstraintChanged(state.currentState)
        }
      }
    else -> {
        val fragment = param1 as ArticleDetailsFragment
        val chromeClient = param2 as ArticleDetailsFragment.FullscreenChromeClient
        // Restores the saved vertical position, with x fixed at 0.
        fragment.binding.scrollView.scrollTo(0, chromeClient.savedScrollPosition)
      }
    }
  }
}
