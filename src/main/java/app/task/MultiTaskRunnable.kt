/*
 * Runs one deferred action chosen by type, casting payload to the class that action needs. Types 0
 * through 10 each have a branch, and any other value takes the playback-release branch. Branches 1
 * and 2 catch every Throwable, log it at level 1 and skip their remaining steps. The other
 * branches let exceptions reach the caller of run, including a ClassCastException from a wrong
 * payload. The object holds no state besides payload and type.
 */
package app.task

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.amazon.device.ads.DTBAdMRAIDController
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer

import java.util.LinkedHashSet

import app.analytics.ComponentLogSupplier
import app.analytics.StaticLogMessageAlt
import app.analytics.DbLogAction
import app.errors.EvaluationErrorLogSupplier
import app.log.messages.DiagnosticLogSupplier
import app.logmessages.ContextLogSupplier
import core.ConfigUtilsHolder
import debugger.DebuggerController
import debugger.DebuggerStateTask
import debugger.status.DebuggerStatus
import model.SdkComponents
import player.analytics.PlaybackEventCollector
import player.events.PlayerReleasedNotifier
import scheduler.PendingTask
import trigger.evaluator.CacheInstanceProvider
import trigger.evaluator.CampaignHandler
import trigger.evaluator.EvaluationLogSupplier
import trigger.evaluator.TimeBasedEvaluator
import trigger.model.FailureReason

class MultiTaskRunnable(val payload: Any, val type : Int) : Runnable {

    override fun run() {

        when(type){
            0 -> {
                val contentClickHandler=payload as ContentClickHandler
                // A released handler is skipped, so no continue callback fires after release.
                if(!contentClickHandler.released)
                    (contentClickHandler.callback.onContinueRequested(contentClickHandler))
            }
            1-> {
                val debuggerController=payload as DebuggerController

                val sdkInstance = debuggerController.sdkInstance
                val repository=debuggerController.repository
                try{
                    sdkInstance.logger.log(message = ContextLogSupplier(debuggerController, 9))

                    val accessor = repository.accessor
                    val inAppContext = accessor.context as Context
                    val appConfig = (
                            ConfigUtilsHolder.getCoreRepository(accessor.sdkInstance as SdkComponents, inAppContext).localRepository.getDebuggerLogConfig()
                            )
                    val currentTime = System.currentTimeMillis()

                    // ENABLED goes to logStatus only when the stored config is enabled and
                    // expiryTime is still ahead of now. Example: expiryTime 5_000 at currentTime
                    // 6_000 counts as expired, so a DebuggerStateTask with the controller's mode
                    // is scheduled instead.
                    if (appConfig.isEnabled && appConfig.expiryTime > currentTime)
                        debuggerController.logStatus.h(DebuggerStatus
                            .ENABLED)
                    else
                        sdkInstance.sdkJobsHandler.execute(DebuggerStateTask(debuggerController,debuggerController.mode))

                    // These three updates run whichever way the status branch went, but an
                    // exception in any earlier step skips them.
                    debuggerController.logConfig.h(appConfig)

                    debuggerController.sessionDetails.h(

                        ConfigUtilsHolder.getCoreRepository(accessor.sdkInstance as SdkComponents, accessor.context as Context).localRepository.getSessionDetails()
                    )

                    debuggerController.userIdentity.h(

                        ConfigUtilsHolder.getCoreRepository(accessor.sdkInstance as SdkComponents, accessor.context as Context).localRepository.getUserIdentity()
                    )
                }catch (t : Throwable){

                    sdkInstance.logger.log(level = 1, message = DiagnosticLogSupplier(debuggerController, 13),throwable=t)
                }
            }
            2 -> {
                val campaignHandler=payload as CampaignHandler
                val triggerEvent=campaignHandler.event

                val sdkInstance=campaignHandler.sdkInstance
                try {
                    sdkInstance.logger.log(message = EvaluationLogSupplier(campaignHandler, 0))
                    val tmp=CacheInstanceProvider.getRepository(sdkInstance,campaignHandler.context)
                    val paths=tmp.getCampaignPaths(triggerEvent)
                    val timeBasedEvaluator= TimeBasedEvaluator(sdkInstance)
                    // A LinkedHashSet keeps each expired campaignId once, in the order it was
                    // first found.
                    val expiredCampaigns= LinkedHashSet<String>()
                    paths.forEach {
                        sdkInstance.logger.log( message = ComponentLogSupplier(15, campaignHandler, it))
                        if(timeBasedEvaluator.isExpired(it)){
                            sdkInstance.logger.log( message = StaticLogMessageAlt(campaignHandler, 6))
                            expiredCampaigns.add(it.campaignId)
                            campaignHandler.handleExpiredPath(it)
                        }
                        // onPathEvaluated is called for every path, expired or not. Example: paths
                        // A and B of one campaign, both expired, plus C not expired, give two
                        // handleExpiredPath calls, three onPathEvaluated calls and a set holding
                        // one id.
                        campaignHandler.evaluator.onPathEvaluated(it)

                    }
                    // onEvaluationComplete comes before the failure report, which is sent only
                    // when at least one path expired. finishEvaluation comes last and is skipped
                    // if anything above throws.
                    campaignHandler.evaluator.onEvaluationComplete(triggerEvent)
                    if (expiredCampaigns.isNotEmpty())
                        campaignHandler.evaluator.onEvaluationFailed(
                            triggerEvent, FailureReason.SECONDARY_PATH_TIME_EXPIRED,
                            expiredCampaigns
                        )
                    campaignHandler.finishEvaluation()
                    sdkInstance.logger.log( message = DbLogAction(campaignHandler, 18))
                }catch (t : Throwable){
                    sdkInstance.logger.log(level = 1, message = EvaluationErrorLogSupplier(campaignHandler, 9),throwable=t)
                }
            }
            3 -> {
                PendingTask.execute(payload as PendingTask)
            }
            4 -> {
                val runnableHolder=payload as androidx.activity.e_2.i_2

                val pending=runnableHolder.c
                // The value in c is run once and then cleared, so running the same holder again
                // does nothing; if run throws, c stays set.
                if(pending!=null){
                    pending.run()
                    runnableHolder.c =null
                }
            }
            5 -> {
                val lifecycleOwner=payload as androidx.lifecycle.B_2
                // Both checks run in order, so a pass that sets d in the first check can also send
                // ON_STOP in the second. With c and a both 0, ON_PAUSE and then ON_STOP reach g.f
                // and e becomes true. With c nonzero and d false, nothing happens.
                if (lifecycleOwner.c == 0) {
                    lifecycleOwner.d = true
                    lifecycleOwner.g.f(Lifecycle.Event.ON_PAUSE)
                }

                if (lifecycleOwner.a == 0 && lifecycleOwner.d) {
                    lifecycleOwner.g.f(Lifecycle.Event.ON_STOP)
                    lifecycleOwner.e = true
                }
            }
            6->{
                // Branches 6 to 10 only cast payload and hand it to a single call; branch 8 needs
                // a Context.
                DTBAdMRAIDController.a(payload as DTBAdMRAIDController)
            }
            7->{

                DTBAdRequest.c(payload as DTBAdRequest)
            }
            8->{
                DtbOmSdkSessionManager.f(payload as Context)
            }
            9->{
                WorkInitializer.b(payload as WorkInitializer)
            }
            10->{
                (payload as androidx.media3.ui.b_2).f(false)
            }
            else -> {
                val collector=payload as PlaybackEventCollector
                // One event time is read and used both as the sendEvent argument and inside
                // PlayerReleasedNotifier. The event is sent before listeners.release() runs.
                val eventTime=collector.currentEventTime()
                collector.sendEvent(eventTime,1028, PlayerReleasedNotifier(eventTime))


                collector.listeners.release()
            }
        }
    }
}
