/*
 * Performs one of nine actions, chosen by kind, on two untyped arguments that each branch casts to
 * the types it needs. The actions are: recording a video size, throttled HTML asset clean-up
 * before in-app campaigns are shown, hiding a view with an animation, showing an in-app video,
 * installing lifecycle observers at most once, running the exit sequence, and forwarding app open
 * to an integration listener, plus direct ad and messaging helper calls. Most branches wrap their
 * work in try and log failures through the instance logger instead of throwing.
 */
package app.runnables

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.analytics.DebugLogSupplier
import app.analytics.ErrorLogSupplier
import app.analytics.FailureLogSupplier
import app.analytics.InfoLogSupplier
import app.analytics.TraceLogSupplier
import app.inapp2.InAppInstanceProvider
import app.inapp4.AppOpenHandler
import app.logmessages.ContextLogSupplier
import appstate.ActivityLifecycleHandler
import appstate.ProcessLifecycleHandler
import authorization.ContextLogMessage
import authorization.LogMessage
import builders.CampaignMetaBuilder
import com.amazon.device.ads.DTBAdMRAIDController
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.moengage.core.MoEngage
import config.IntegrationPartner
import core.CoreController
import core.CoreLogMessage
import core.SdkInstanceRegistry
import core.UserIdentificationHandler
import deferred.DeferredAction
import events.EventLogSupplier
import inapp.views.ControllerViewHandler
import inapp.views.VideoLogSupplier
import inapp.views.VideoViewHolder
import integrations.IntegrationRegistry
import lifecycle.ExitErrorLogSupplier
import lifecycle.ExitLogSupplier
import lifecycle.ListenerErrorLogSupplier
import lifecycle.SessionLogSupplier
import media.VideoSize
import model.SdkComponents
import playerevents.VideoSizeChangedEvent
import properties.EventProperties
import push.PushLogSupplier
import utils.CoreUtils
import utils.DateUtils

class AppTaskRunnable(
  @JvmField val kind: Int,
  @JvmField val param1: Any?,
  @JvmField val param2: Any?,
) : Runnable {

  override fun run() {
    when (kind) {
    0 -> {
        (param1 as VideoEventDispatcher).let { remoteMessage ->
          val listener = remoteMessage.listener
          val player = listener.`this$0`
          // The size comes from param2, while the player is reached through the dispatcher in
          // param1, so both must be set for kind 0.
          val videoSize = param2 as VideoSize
          player.g0 = videoSize
          player.l.e(25, VideoSizeChangedEvent(videoSize))
        }
      }
    1 -> {
        val context = param1 as Context
        val instance = param2 as SdkComponents
        val handler = AppOpenHandler(context, instance)
        val repository = handler.repository
        try {
          instance.logger.log(message = DebugLogSupplier(handler, 7))
          val currentTime = DateUtils.currentTime()
          // Throttles the HTML asset clean-up using the stored delete time.
          if (repository.localRepository.preferences.storage.getLong(0L, "inapp_html_assets_delete_time") + 900L < currentTime) {
            handler.deleteHtmlAssets()
            // The time is saved only after deleteHtmlAssets returns. A throwing delete leaves the
            // old time, so the next run tries again, and the throw also skips both evaluator calls
            // below.
            repository.localRepository.preferences.storage.putLong(currentTime, "inapp_html_assets_delete_time")
          }
          InAppInstanceProvider.getEvaluator(instance).onAppOpen(context)
          InAppInstanceProvider.getEvaluator(instance).showCampaigns(context)
        } catch (e: Throwable) {
          instance.logger.log(1, e, message = ErrorLogSupplier(handler, 13))
        }
      }
    2 -> {
        val view = param1 as View
        val params = param2 as ControllerViewHandler
        // 8 is View.GONE, so an already hidden view is neither animated nor changed again.
        if (view.visibility != 8) {
          val slideDown2 =
            AnimationUtils.loadAnimation(
              params.viewCreationMeta.context, 2130771999
            )
          // The animation is attached and the view set GONE in the same step. With fillAfter
          // false, the view is not held at the animation's end state once it finishes.
          slideDown2.duration = 300
          slideDown2.fillAfter = false
          view.animation = slideDown2
          view.visibility = View.GONE
        }
      }
    3 -> {
        val holder = param1 as VideoViewHolder
        val binder = holder.viewConfig
        val sdkInstance = binder.sdkInstance
        val layout = param2 as RelativeLayout
        val payload = binder.payload
        try {
          sdkInstance.logger.log(1, message = ContextLogSupplier(holder, 8))
          val viewHandler = InAppInstanceProvider.getEvaluator(sdkInstance).viewHandler
          val campaignMeta = CampaignMetaBuilder.buildCampaignMeta(sdkInstance, payload)
          sdkInstance.logger.log(message = VideoLogSupplier(holder, 0))
          viewHandler.showVideo(campaignMeta, binder.context, layout)
        } catch (e: Throwable) {
          sdkInstance.logger.log(1, e, message = DeferredAction(holder, 10))
          // Any failure, including building the campaign meta, is logged and recorded for the
          // payload as impression stage IMP_VDO_LOAD_FLR.
          InAppInstanceProvider.getStatsLogger(sdkInstance).logImpressionStage(payload, "IMP_VDO_LOAD_FLR")
        }
      }
    4 -> {
        val data = param1 as SdkComponents
        val listener = param2 as MoEngage.a_2
        val remoteConfig = data.initConfig.integrationPartner
        // Lifecycle tracking is set up here unless a Segment or mParticle integration is configured.
        if (remoteConfig == null || remoteConfig != IntegrationPartner.SEGMENT && remoteConfig != IntegrationPartner.M_PARTICLE) {
          val controller = SdkInstanceRegistry.getController(data)
          val application = listener.a
          // Registration happens under the controller's lock and only while
          // activityLifecycleCallbacks is null. Repeated runs therefore register the callbacks
          // with the application once, and later runs only log.
          synchronized(controller) {
            controller.sdkInstance.logger.log(message = CoreLogMessage(controller, 2))
            if (controller.activityLifecycleCallbacks != null) {
              controller.sdkInstance.logger.log(message = InfoLogSupplier(controller, 20))
            } else {
              controller.sdkInstance.logger.log(message = TraceLogSupplier(controller, 17))
              val sdkInstance = controller.sdkInstance
              val appStateHandler = controller.appStateHandler
              val callbacks = ActivityLifecycleHandler(sdkInstance, appStateHandler)
              controller.activityLifecycleCallbacks = callbacks
              application.registerActivityLifecycleCallbacks(callbacks)
            }
          }
          val applicationContext = application.applicationContext
          // This second step locks on the CoreController class, not the instance, so observer
          // creation is serialised across all controllers. An existing processLifecycleObserver
          // ends run() early.
          synchronized(CoreController::class.java) {
            try {
              controller.sdkInstance.logger.log(message = EventLogSupplier(controller, 16))
              if (controller.processLifecycleObserver != null) {
                controller.sdkInstance.logger.log(message = PushLogSupplier(controller, 20))
                return
              }
              val appContext = applicationContext.applicationContext
              val sdkInstance = controller.sdkInstance
              // The observer is assigned inside the class lock before it is added. The next run to
              // take the lock sees it as set, even while the main-thread add is still pending.
              controller.processLifecycleObserver = ProcessLifecycleHandler(appContext, sdkInstance)
              // The observer has to be added on the main thread.
              if (CoreUtils.isMainThread()) {
                controller.addProcessLifecycleObserver()
              } else {
                controller.sdkInstance.logger.log(message = LogMessage(controller, 23))
                CoreUtils.runOnMainThread(DeferredAction(controller, 25))
              }
            } catch (e: Throwable) {
              controller.sdkInstance.logger.log(1, e, message = FailureLogSupplier(controller, 17))
            }
          }
        }
      }
    5 -> {
        DTBAdMRAIDController.b(param1 as DTBAdMRAIDController?, param2 as String?)
      }
    6 -> {
        val source = param2 as TaskCompletionSource<*>?
        FirebaseMessaging.d(param1 as FirebaseMessaging?, source)
      }
    7 -> {
        val controller = param1 as CoreController
        val context = param2 as Context
        val exitHandler = controller.exitHandler
        val sdkInstance = exitHandler.sdkInstance
        try {
          sdkInstance.logger.log(message = ExitLogSupplier(exitHandler, 14))
          // When the app is disabled in remote config, the exit path stops here, before background
          // notification, the exit event and session saving.
          if (!sdkInstance.remoteConfig.isAppEnabled) {
            return
          }
          val instance = exitHandler.sdkInstance
          CoreUtils.notifyBackground(instance)
          for (backgroundListener in SdkInstanceRegistry.getCallbackCache(instance).appBackgroundListeners) {
            // Each listener has its own try, so one failing listener is logged and the rest still
            // get onAppBackground.
            try {
              backgroundListener.onAppBackground()
            } catch (e: Throwable) {
              instance.logger.log(1, e, message = ListenerErrorLogSupplier(exitHandler, 20))
            }
          }
          SdkInstanceRegistry.getController(sdkInstance).deviceAddHandler.value.onAppClose(context)
          // MOE_APP_EXIT is tracked with empty EventProperties after onAppClose. It goes through
          // the controller looked up for the exit handler's instance.
          SdkInstanceRegistry.getController(sdkInstance).trackEvent(context, "MOE_APP_EXIT", EventProperties())
          val analyticsHandler = SdkInstanceRegistry.getAnalyticsHandler(sdkInstance, context)
          val handlerInstance = analyticsHandler.sdkInstance
          handlerInstance.logger.log(message = TraceLogSupplier(analyticsHandler, 0))
          val handlerContext = analyticsHandler.context
          // The foreground flag and the session are updated only when both the SDK and data
          // tracking are enabled for the analytics handler's own instance and context.
          if (CoreUtils.isSdkEnabled(handlerInstance, handlerContext) && CoreUtils.isDataTrackingEnabled(handlerInstance, handlerContext)) {
            analyticsHandler.isAppForeground = false
            val currentTimeMillis = System.currentTimeMillis()
            val session = analyticsHandler.userSession
            // A null session skips both the timestamp and the store. Otherwise the last
            // interaction time becomes the exit moment in epoch milliseconds before the session is
            // persisted.
            if (session != null) {
              session.lastInteractionTime = currentTimeMillis
            }
            if (session != null) {
              SdkInstanceRegistry.getRepository(handlerInstance, handlerContext).storeUserSession(session)
            }
          }
          // Any throw earlier in the try skips this call and is logged as an exit error below.
          SdkInstanceRegistry.handleAppBackground(sdkInstance, context)
        } catch (e: Throwable) {
          sdkInstance.logger.log(1, e, message = ExitErrorLogSupplier(exitHandler, 21))
        }
      }
    else -> {
        val handler = param1 as UserIdentificationHandler
        val context = param2 as Context
        val sdkInstance = handler.sdkInstance
        try {
          // onAppOpen reaches the integration listener only when both checks pass and a listener
          // is registered; when a check fails, the skip is logged instead.
          if (CoreUtils.isSdkEnabled(sdkInstance, context) && CoreUtils.isDataTrackingEnabled(sdkInstance, context)) {
            val integrationListener = IntegrationRegistry.listener
            integrationListener?.onAppOpen()
          } else {
            sdkInstance.logger.log(message = SessionLogSupplier(handler, 28))
          }
        } catch (e: Throwable) {
          sdkInstance.logger.log(1, e, message = ContextLogMessage(handler, 28))
        }
      }
    }
  }
}
