/*
 * Runs one of nine deferred UI and SDK actions, choosing the branch from actionType and casting
 * actionData to the type that branch needs. Codes 0 to 7 each have their own branch. Every other
 * value, negative ones included, falls to the last branch, which lays out a SectionPresenter's
 * controls for minimal mode. The in-app and debugger branches catch every Throwable and log it.
 * The other branches let failures escape run(), including a ClassCastException from a mismatched
 * actionData. No state is kept between runs beyond the two fields fixed at construction.
 */
package app.ui.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.core.instance.CoreInstanceProvider
import app.debugger.DebuggerDisableTask
import app.debugger.DebuggerStatus
import app.debugger.session.DebugSession
import app.inapp2.InAppControllerAction
import app.inapp2.InAppErrorMessage
import app.inapp2.InAppInstanceProvider
import app.inapp2.InAppLogMessage
import app.inapp2.InAppModuleManager
import app.inapp2.InAppUtils
import app.inapp2.InAppWarningMessage
import app.logging.Logger
import app.logmessages.CampaignLogMessage
import app.logmessages.PayloadLogMessage
import app.messages.DeferredLogMessageProvider
import app.messages.LogMessageProvider
import app.player.SectionPresenter
import app.runtime.ImageLoader
import com.amazon.device.ads.DTBAdMRAIDController
import com.amazon.device.ads.DTBInterstitialActivity
import com.amazon.device.ads.DtbOmSdkSessionManager
import inapp.campaigns.InAppCampaign
import inapp.data.InAppCampaignRegistry
import inapp.entities.CampaignEntity
import model.SdkComponents
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * actionData has no fixed type, so the caller must pair each actionType with the matching object,
 * for example 3 with a Toolbar and 4 with an ImageLoader.
 */
class ActionRunnable(
    @JvmField val actionData: Any,
    @JvmField val actionType: Int
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                // A new executor is built on each call with zero core threads, at most one thread
                // and zero keep-alive. Its single worker ends once the queue is empty, so
                // ContextTask runs off the calling thread and the executor holds no thread
                // afterwards, though it is never shut down or reused.
                ThreadPoolExecutor(
                    0,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                ).execute(ContextTask(actionData as Context, 0))
            }

            1 -> {
                val inAppTask = actionData as InAppControllerAction
                val sdkInstance = inAppTask.sdkInstance
                try {
                    Logger.log(sdkInstance.logger, 0, null, null, InAppLogMessage(inAppTask, 3), 7)
                    // Without an application context no campaign is evaluated, and the warning is
                    // the only effect.
                    val context = InAppModuleManager.getContext()
                    val applicationContext = context?.applicationContext
                    if (applicationContext == null) {
                        Logger.log(sdkInstance.logger, 0, null, null, InAppWarningMessage(inAppTask, 3), 7)
                    } else {
                        val campaigns = InAppCampaignRegistry.getCampaigns(sdkInstance)
                        val repository = InAppInstanceProvider.getRepository(sdkInstance, applicationContext)
                        val storedCampaigns = ArrayList<CampaignEntity>()
                        // Registry keys are campaign ids. Ids with no stored entity in the
                        // repository are dropped, and because they come from map keys the list has
                        // no duplicates.
                        for (entry in campaigns.entries) {
                            val campaign = repository.getCampaignById(entry.key as String)
                            if (campaign != null) {
                                storedCampaigns.add(campaign)
                            }
                        }
                        // Only campaigns that are bound to at least one context
                        val contextualCampaigns = ArrayList<CampaignEntity>()
                        for (campaign in storedCampaigns) {
                            if ((campaign.meta.displayRules.contextRule.contexts as Collection<*>).isEmpty()) {
                                continue
                            }
                            contextualCampaigns.add(campaign)
                        }
                        for (campaign in contextualCampaigns) {
                            Logger.log(sdkInstance.logger, 0, null, null, CampaignLogMessage(11, inAppTask, campaign), 7)
                            // Only a campaign for which matchesContexts returns false against the
                            // cached current contexts goes on to the payload lookup; a match
                            // leaves it untouched.
                            if (!InAppUtils.matchesContexts(
                                    sdkInstance,
                                    InAppInstanceProvider.getCache(sdkInstance).currentContexts,
                                    campaign.meta.displayRules.contextRule.contexts as Set<*>
                                )
                            ) {
                                // The payload is read from the same registry map by campaignId,
                                // and a missing entry skips the campaign without logging.
                                val payload = campaigns[campaign.meta.campaignId] as InAppCampaign?
                                if (payload != null) {
                                    Logger.log(sdkInstance.logger, 0, null, null, PayloadLogMessage(10, inAppTask, payload), 7)
                                    // The campaign is passed on with the trigger label
                                    // "context_change" only if the controller's canShowCampaign
                                    // accepts it for this application context.
                                    if (inAppTask.controller.canShowCampaign(payload, applicationContext, null)) {
                                        kotlin.jvm.internal.MergedHelpers.q(applicationContext, sdkInstance, payload, "context_change")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure stops the remaining campaigns and is logged as an error instead
                    // of being thrown.
                    Logger.log(sdkInstance.logger, 1, e, null, InAppErrorMessage(inAppTask, 3), 4)
                }
            }

            2 -> {
                val disableTask = actionData as DebuggerDisableTask
                val repository = disableTask.repository
                val sdkInstance = disableTask.sdkInstance
                try {
                    Logger.log(sdkInstance.logger, 0, null, null, LogMessageProvider(disableTask, 10), 7)
                    // The replacement session is built before any storage change. If clearSession
                    // or the key removal throws, the catch logs it and neither sessionState nor
                    // debuggerStatus is updated, so observers keep their old values.
                    val session = DebugSession(-1L, 3, false)
                    repository.clearSession()
                    val localSource = repository.localSource
                    val context = localSource.context as Context
                    // The preference removal goes through the repository of the instance held by
                    // localSource, using its context, and not through disableTask.repository.
                    val instance = localSource.sdkInstance as SdkComponents
                    CoreInstanceProvider.getRepositoryForInstance(instance, context)
                        .localRepository.storage.preferences.removeKey("sdk_debugger_session_id")
                    disableTask.sessionState.update(session)
                    // Status becomes DISABLED only after sessionState already holds the new
                    // session.
                    disableTask.debuggerStatus.update(DebuggerStatus.DISABLED)
                } catch (e: Throwable) {
                    Logger.log(sdkInstance.logger, 1, e, null, DeferredLogMessageProvider(disableTask, 11), 4)
                }
            }

            3 -> {
                (actionData as Toolbar).collapseActionView()
            }

            4 -> {
                val imageLoader = actionData as ImageLoader
                val pendingRequest = imageLoader.pendingRequest
                if (pendingRequest != null) {
                    val entry = pendingRequest.entry
                    // cancel is called only on a request whose entry is neither cancelled nor
                    // completed, so a finished request is not cancelled again.
                    if (!entry.isCancelled && !entry.isCompleted) {
                        pendingRequest.cancel()
                    }
                }
                // currentRequest is cleared in every case, including when there was no pending
                // request.
                imageLoader.currentRequest = null
            }

            5 -> {
                // In this branch and the two that follow, actionData must be the named ad class,
                // or the cast throws ClassCastException out of run().
                DTBAdMRAIDController.c(actionData as DTBAdMRAIDController)
            }

            6 -> {
                DTBInterstitialActivity.a(actionData as DTBInterstitialActivity)
            }

            7 -> {
                DtbOmSdkSessionManager.b(actionData as DtbOmSdkSessionManager)
            }

            else -> {
                val presenter = actionData as SectionPresenter
                val background = presenter.controlsBackground
                if (background != null) {
                    // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. The background shows
                    // only in minimal mode, and INVISIBLE keeps its space in the layout.
                    background.visibility = if (presenter.isMinimalMode) 0 else 4
                }
                val timeBar = presenter.timeBar
                if (timeBar != null) {
                    val dimensionPixelSize = presenter.controlView.resources.getDimensionPixelSize(2131166251)
                    val layoutParams = timeBar.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        // Minimal mode drops the time bar's bottom margin to 0; otherwise the
                        // margin comes from the dimension resource. Assigning layoutParams back is
                        // what makes the view take the new margin.
                        layoutParams.bottomMargin = if (presenter.isMinimalMode) 0 else dimensionPixelSize
                        timeBar.layoutParams = layoutParams
                    }
                    // Only a b_2 time bar gets its F, G and H reset; for any other type only the
                    // margin changes.
                    if (timeBar is androidx.media3.ui.b_2) {
                        val minimalMode = presenter.isMinimalMode
                        val bounds = timeBar.a
                        if (minimalMode) {
                            val animator = timeBar.F
                            if (animator.isStarted) {
                                animator.cancel()
                            }
                            timeBar.H = true
                            timeBar.G = 0.0f
                            timeBar.invalidate(bounds)
                        } else {
                            val uxState = presenter.uxState
                            // Outside minimal mode, uxState 1 gives H false with G 0, uxState 3
                            // leaves the bar as it is, and any other value gives H false with G 1.
                            // Minimal mode always gives H true with G 0.
                            if (uxState == 1) {
                                val animator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 0.0f
                                timeBar.invalidate(bounds)
                            } else if (uxState != 3) {
                                val animator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 1.0f
                                timeBar.invalidate(bounds)
                            }
                        }
                    }
                }
                for (view in presenter.shownButtons as ArrayList<View>) {
                    // A shown button becomes INVISIBLE only when minimal mode is on and
                    // isHideableView accepts it. Every other button is made VISIBLE, so leaving
                    // minimal mode restores all of them.
                    view.visibility = if (presenter.isMinimalMode && SectionPresenter.isHideableView(view)) 4 else 0
                }
            }
        }
    }
}
