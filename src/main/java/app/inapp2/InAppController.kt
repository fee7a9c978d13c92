/*
 * Coordinates in-app display around a campaign meta sync. Show, nudge and self-handled requests
 * that arrive before a successful sync are recorded as flags, with their callbacks or positions
 * kept in the data provider. onMetaSyncSuccess replays them through processPendingCalls, while
 * onMetaSyncFailed answers the stored self-handled callbacks with empty results. syncMeta is the
 * hub: onAppOpen queues it on the instance's worker, startNewSession calls it directly after
 * resetting the sync flags, and a single-thread scheduler reruns it every 20 seconds once a test
 * session is started or restored. Delayed campaigns are scheduled on a shared scheduler and
 * tracked by campaign id, so they can be cancelled one at a time or all together.
 */
package app.inapp2

import android.app.Activity
import android.content.Context
import app.analytics.AnalyticsEvent
import app.campaign.InAppBaseData
import app.campaign.InAppData
import com.moengage.core.Properties
import moengage.core.encryption.DeviceUtils
import app.core2.TaskExecutor
import app.core.instance.CoreInstanceProvider
import app.di.CampaignData
import core.SdkInstanceRegistry
import device.DeviceInfo
import inapp.campaign.InAppCampaign
import inapp.test.TestInAppHelper
import inapp.test.model.TestInAppEvent
import inapp.test.model.TestInAppMeta
import inappmodel.InAppPosition
import session.SessionTerminationType
import utils.DateUtils
import app.inapp3.InAppConfigMeta
import app.task.AppUtils
import app.task.EventTask
import functions.MessageProvider
import logging.core.Logger2
import model.SdkComponents
import models.CampaignPayload
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Prefix prepended to most log messages of this controller so its lines can be filtered together.
 */
private const val TAG = "InApp_8.7.0_InAppController "

/**
 * Holds per-instance state that is reached from caller threads, the instance's worker and the
 * periodic scheduler; only syncMeta and handleTestInAppSession are synchronized on the instance,
 * and cancelScheduledCampaigns uses lock.
 */
internal class InAppController(val sdkInstance: SdkComponents) {

    // Whether a test in-app session termination is in progress
    var terminationInProgress = false

    /**
     * Told about every successful sync through onSyncSuccess, after pending calls have been
     * replayed.
     */
    private val eventDispatcher = TriggeredCampaignStore()

    private val repository: TriggerPoint = TriggerPoint(sdkInstance)

    /**
     * Serializes bulk cancellation in cancelScheduledCampaigns; the single-campaign cancel does
     * not take it.
     */
    private val lock = Any()

    /**
     * When non-null, onSessionTerminated starts a new session from it; startNewSession resets it
     * to null after starting.
     */
    private var testInAppSession: TestInAppMeta? = null

    /**
     * Set by both the success and the failure path; together with isMetaSyncSucceed it separates
     * three states: not yet attempted, attempted and failed, and succeeded.
     */
    private var isMetaSyncAttempted = false

    /**
     * Set only on success and reset only by startNewSession, so a later failed sync leaves it
     * true.
     */
    private var isMetaSyncSucceed = false

    /**
     * Raised when showInAppIfPossible runs before sync completes; only the success path clears it,
     * so after a failure the call stays pending for the next successful sync.
     */
    private var isShowInAppCalledBeforeSync = false

    /**
     * Pending single self-handled request; both the success and failure paths clear it and answer
     * the stored callback.
     */
    private var isSelfHandledCalledBeforeSync = false

    /**
     * Pending nudge marker; the positions themselves are queued in the data provider by
     * showNudgeIfPossible.
     */
    private var pendingNudgeRequestBeforeSync = false

    /**
     * Pending self-handled list request; cleared on both sync outcomes like the single-campaign
     * flag.
     */
    private var isSelfHandledListCalledBeforeSync = false

    private var syncExecutor: ScheduledExecutorService? = null
    /**
     * Created lazily with one thread and recreated if it was shut down, because a shut-down
     * executor rejects new tasks.
     */
    private var periodicFlushExecutor: ScheduledExecutorService? = null

    /** On app open: syncs the campaign meta on the instance's worker; show calls made meanwhile wait for it. */
    fun onAppOpen(context: Context) {
        // Wrapping syncMeta in a Runnable lets the caller return at once; syncMeta itself decides
        // whether a network sync is actually needed.
        sdkInstance.analyticsHolder.execute(AnalyticsEvent("INAPP_SYNC_META_TASK", true, Runnable { syncMeta(context) }))
    }

    /**
     * Only records the flag; onSessionExpired sets it to true before building the termination
     * task.
     */
    fun updateTestInAppSessionState(state: Boolean) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}updateSessionTerminationInProgressState(): $state" })
        terminationInProgress = state
    }

    /**
     * Restores a stored test session: with no stored session it does nothing, with an expired one
     * it terminates it, otherwise it caches the session and restarts the periodic sync.
     */
    @Synchronized
    internal fun handleTestInAppSession (context: Context) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}handleTestInAppSession() : Check test InApp session if exists" })
        val inapp_obj = InAppInstanceProvider.getModule(sdkInstance, context).getTestSession()
        if (inapp_obj == null) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}handleTestInAppSession() : Test InApp session not available, returning" })
            return
        }
        // The limit is one hour, 3,600,000 ms; a session created at time T is still used at
        // T+3,600,000 and expires from T+3,600,001.
        if (System.currentTimeMillis() - inapp_obj.createdAt > 60 * 60 * 1000) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}handleTestInAppSession(): Test InApp Session Expired, terminating the session" })
            onSessionExpired(context)
            return
        }
        // The stored session becomes the data provider's current test session before periodic
        // syncing begins.
        InAppInstanceProvider.getDataProvider(sdkInstance).updateTestSession(inapp_obj)
        schedulePeriodicFlushIfRequired(context)
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}handleTestInAppSession() : Test InApp session Updated to Cache" })
    }

    /**
     * Starts a test session: persists it as JSON, tracks the start and click events, schedules
     * periodic sync, then forces a fresh meta sync and replays pending tracker events.
     */
    internal fun startNewSession(context: Context, meta: TestInAppMeta) {
        try {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}startNewSession(): Starting New TestInApp Session ${meta.toString()}" })
            // The copy built here carries this start time as its creation time and the same time
            // is written as session_start_time; it is only used for the final log line.
            val session_start_time = System.currentTimeMillis()
            val session = TestInAppMeta(meta.campaignId, meta.campaignMeta, session_start_time, meta.testInAppVersion)
            val jsonObject = JSONObject()
            jsonObject.put("campaignId", meta.campaignId)
            jsonObject.put("moe_cid_attr", meta.campaignMeta)
            jsonObject.put("test_inapp_version", meta.testInAppVersion)
            jsonObject.put("session_start_time", session_start_time)
            val sessionStartJson = jsonObject.toString()

            // Persisting through the module is what lets handleTestInAppSession find the session
            // again later and apply the one-hour expiry.
            InAppInstanceProvider.getModule(sdkInstance, context = context).cacheTestSession(sessionStartJson)
            InAppInstanceProvider.getDataProvider(sdkInstance).updateTestSession(meta)
            TestInAppHelper.trackTestInAppEvent(sdkInstance, TestInAppEvent("TEST_INAPP_SESSION_STARTED", ConfigUtils.getTestMetaEventContext(sdkInstance)))
            TestInAppHelper.trackTestInAppEvent(sdkInstance, TestInAppEvent("TEST_INAPP_NOTIFICATION_CLICKED", ConfigUtils.getTestMetaEventContext(sdkInstance)))

            schedulePeriodicFlushIfRequired(context)
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}startNewSession() : Test InApp Session Started" })
            // Resetting both flags makes isMetaSyncCompleted false, so syncMeta cannot take its
            // "not required" shortcut, and show calls arriving during the sync are queued instead
            // of run.
            isMetaSyncAttempted = false
            isMetaSyncSucceed = false
            syncMeta(context)
            // Runs after syncMeta so that pending events are checked against the campaigns just
            // synced.
            InAppInstanceProvider.getTracker(sdkInstance).processPendingEvents()
            testInAppSession = null
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}startNewSession() : Test InApp Session Started for : ${session.campaignId}" })
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger,1, e,null, { "startNewSession() : " })
        }
    }

    /**
     * Marks termination as in progress; if no session is stored the flag stays true and no
     * termination task is queued.
     */
    internal fun onSessionExpired(context: Context) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onSessionExpired(): Test InApp Session Expired, terminating the session" })
        updateTestInAppSessionState(true)
        val session = InAppInstanceProvider.getModule(sdkInstance, context).getTestSession() ?: return
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onSessionExpired() : Terminating Test InApp Session " })
        // The termination runs as a task on the analytics holder with SESSION_TIMEOUT as the
        // reason and the stored session as its subject.
        val task = TestInAppTaskFactory.createSessionTerminationTask(context, sdkInstance, SessionTerminationMeta(SessionTerminationType.SESSION_TIMEOUT, session))
        sdkInstance.analyticsHolder.execute(task)
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onSessionExpired() : Test InApp Session Termination Task Executed " })
    }

    /**
     * Only restarts when testInAppSession is non-null; the reason is only logged.
     */
    internal fun onSessionTerminated(context: Context, reason: SessionTerminationMeta) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onSessionTerminated(): TestInAppSession terminated: ${reason.toString()}" })
        testInAppSession?.let {
            startNewSession(context, it)
        }
    }

    /**
     * Clears both the in-memory session state in the data provider and the persisted session data
     * in the module's repository.
     */
    internal fun clearTestInAppSession(context: Context) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}clearTestInAppSession() : Clearing TestInApp Session Data" })
        val dataProvider = InAppInstanceProvider.getDataProvider(sdkInstance)
        dataProvider.clearTestInAppSessionState()
        InAppInstanceProvider.getModule(sdkInstance, context).repository.clearTestInAppSessionData()
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}clearTestInAppSession() : Test InApp Session cleared" })
    }


    /**
     * Syncs the in-app meta when required.
     *
     * Afterwards handles all in-app pending calls like showInApp,getSelfHandledCampaign()
     */
    @Synchronized
    internal fun syncMeta(context: Context) {
        // Any throw from the sync steps below lands in the catch block and is reported as a failed
        // sync.
        try {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}syncMeta() : " })
            val module = InAppInstanceProvider.getModule(sdkInstance, context)
            val lastSyncTime = module.repository.getLastSyncTime()
            val currentTime = DateUtils.currentMillis()
            val allowedDelay = module.repository.getSyncAPIDelay()
            // Skips only when a sync has already succeeded and is still fresh; for example, with
            // lastSyncTime 1000 and allowedDelay 500, the result is reused until currentTime
            // passes 1500. If no sync has succeeded yet, it always syncs.
            if (isMetaSyncCompleted && lastSyncTime + allowedDelay >= currentTime) {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}syncMeta() : sync not required." })
                return
            }

            val isForeground = kotlin.jvm.internal.ForegroundState.isAppForeground(sdkInstance, context)
            // Order matters: sync first, then drop expired campaigns, mark completion and load
            // trigger campaigns, so that the replayed calls in onMetaSyncSuccess see the fresh
            // campaign set.
            module.sync(DeviceInfo.getAppId(context), DeviceInfo.getAppVersion(context), isForeground)
            module.clearExpiredCampaigns()
            module.onSyncCompleted()
            InAppInstanceProvider.getTestHelper(sdkInstance, context).loadTriggerCampaigns()
            onMetaSyncSuccess(context)
        } catch (e: Throwable) {
            // A meta sync API failure is also reported as a test in-app event; a disabled account
            // is logged without a stack trace; every branch ends in onMetaSyncFailed.
            if (e is MetaSyncException) {
                Logger2.log(sdkInstance.logger,1, e, null, { "${TAG}syncMeta() : Meta Sync API Failed" })
                TestInAppHelper.trackTestInAppEvent(sdkInstance, TestInAppEvent("TEST_INAPP_META_SYNC_FAIL", ConfigUtils.getTestMetaEventContext(sdkInstance)))
            } else if (e is AccountDisabledException) {
                Logger2.log(sdkInstance.logger,1, null, null, { "${TAG}syncMeta() : Account or SDK Disabled." })
            } else {
                Logger2.log(sdkInstance.logger,1, e, null, { "${TAG}syncMeta() : " })
            }
            onMetaSyncFailed(context)
        }
    }

    /**
     * Marks the sync as attempted and answers pending self-handled requests with null or empty
     * results; pending showInApp and nudge requests are left queued for a later successful sync.
     */
    internal fun onMetaSyncFailed(context: Context) {
        isMetaSyncAttempted = true
        if(isSelfHandledCalledBeforeSync) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onMetaSyncFailed() : Processing pending getSelfHandledInApp() call" })
            isSelfHandledCalledBeforeSync = false
            val callback = InAppInstanceProvider.getDataProvider(sdkInstance).getSelfHandledInAppCallback()
            if (callback != null) {
                ConfigUtils.notifySelfHandledCallback(sdkInstance, null, null, callback)
                InAppInstanceProvider.getDataProvider(sdkInstance).clearSelfHandledInAppRef()
            }
        }
        if(isSelfHandledListCalledBeforeSync) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onMetaSyncFailed() : Processing pending getSelfHandledInApps() call" })
            isSelfHandledListCalledBeforeSync = false
            val callback = InAppInstanceProvider.getDataProvider(sdkInstance).getSelfHandledCampaignsListCallback()
            if (callback != null) {
                ConfigUtils.notifySelfHandledListCallback(sdkInstance, emptyList(), null, callback)
                InAppInstanceProvider.getDataProvider(sdkInstance).clearSelfHandledInAppRef()
            }
        }
        // The first-app-open flag is set on failure as well as on success.
        DeviceUtils.setFirstAppOpenFlag(context)
    }

    /**
     * Flags are set before replaying, so replayed calls see isMetaSyncCompleted as true and run
     * instead of queuing themselves again.
     */
    @Throws(JSONException::class)
    internal fun onMetaSyncSuccess(context: Context) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onMetaSyncSuccess() : " })
        isMetaSyncAttempted = true
        isMetaSyncSucceed = true
        processPendingCalls(context)
        eventDispatcher.onSyncSuccess(sdkInstance)
        // Pending tracker events are processed after the campaign store has been told about the
        // sync.
        InAppInstanceProvider.getTracker(sdkInstance).processPendingEvents()
        // Read all the pending events and check if match is found in automation store.
        // If found trigger the matched automation
        InAppInstanceProvider.getTestHelper(sdkInstance, context).processOnSyncCompletePendingEvents()
        DeviceUtils.setFirstAppOpenFlag(context)
    }

    /**
     * Each flag is cleared before its request is replayed, so a replay that queues itself again
     * can raise the flag without it being lost.
     */
    private fun processPendingCalls(context: Context) {
        if (isShowInAppCalledBeforeSync) {
            Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}onMetaSyncSuccess() : Processing pending showInApp()" })
            isShowInAppCalledBeforeSync = false
            // Replays through the InAppHelper singleton, which re-runs all the checks in
            // showInAppIfPossible against the activity that is current at that moment.
            InAppHelper.getInstance().showInApp(context)
        }
        if (isSelfHandledCalledBeforeSync) {
            Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}onMetaSyncSuccess() : Processing pending getSelfHandledInApp()" })
            isSelfHandledCalledBeforeSync = false
            val callback = InAppInstanceProvider.getDataProvider(sdkInstance).getSelfHandledInAppCallback()
            if (callback != null) {
                // Since both sync flags are already true here, getSelfHandledInAppCallback takes
                // its branch that runs a GetSelfHandledInAppTask.
                getSelfHandledInAppCallback(context, callback)
                InAppInstanceProvider.getDataProvider(sdkInstance).clearSelfHandledInAppRef()
            }
        }
        if (isSelfHandledListCalledBeforeSync) {
            Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}onMetaSyncSuccess() : Processing pending getSelfHandledInApp()" })
            isSelfHandledListCalledBeforeSync = false
            val callback = InAppInstanceProvider.getDataProvider(sdkInstance).getSelfHandledCampaignsListCallback()
            if (callback != null) {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}getSelfHandledInApps() : " })
                // The list request runs on the TaskExecutor singleton rather than the instance's
                // analytics holder.
                TaskExecutor.getInstance().execute(GetSelfHandledInAppTask(context, this, callback))
                InAppInstanceProvider.getDataProvider(sdkInstance).clearSelfHandledCampaignsListRef()
            }
        }

        if (pendingNudgeRequestBeforeSync) {
            pendingNudgeRequestBeforeSync = false
            // Only the first queued nudge position is replayed; any others stay in the data
            // provider.
            processPendingNudgeCalls(context)
        }
    }

    /**
     * shutdownNow also interrupts a sync that is running; the next schedulePeriodicFlushIfRequired
     * creates a fresh executor.
     */
    internal fun shutDownPeriodicFlush() {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}shutDownPeriodicFlush() : " })
        if (periodicFlushExecutor != null && !periodicFlushExecutor!!.isShutdown) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}shutDownPeriodicFlush() : Shutting down scheduler." })
            periodicFlushExecutor?.shutdownNow()
        }
    }

    /**
     * Schedules syncMeta with a 20-second initial delay and 20 seconds between runs; the delay is
     * counted from the end of the previous run, so a slow sync pushes the next one back.
     */
    fun schedulePeriodicFlushIfRequired(context: Context) {
            try {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}schedulePeriodicFlushIfRequired() : " })
                // Exceptions are caught inside the task because a ScheduledExecutorService stops
                // all further runs of a periodic task once it throws.
                val runnable = Runnable {
                    try {
                        Logger2.log(sdkInstance.logger, 0, null, null, { "${TAG}schedulePeriodicFlushIfRequired() : Will sync data." })
                        syncMeta(context)
                    } catch (t: Throwable) {
                        Logger2.log(sdkInstance.logger, 1, t, null, { "${TAG}schedulePeriodicFlushIfRequired() : " })
                    }
                }
                val flushTime = 20
                Logger2.log(0, null, null, { "${TAG}schedulePeriodicFlushIfRequired() : Scheduling sync, time: $flushTime" })
                // An executor that is still live is reused, and this call adds its task to it.
                if (periodicFlushExecutor == null || periodicFlushExecutor?.isShutdown == true) {
                    periodicFlushExecutor = Executors.newScheduledThreadPool(1)
                }
                periodicFlushExecutor?.scheduleWithFixedDelay(runnable, flushTime.toLong(), flushTime.toLong(), TimeUnit.SECONDS)
            } catch (t: Throwable) {
                Logger2.log(1, t, null, { "${TAG}schedulePeriodicFlushIfRequired() : " })
            }

    }


    /**
     * Gates a showInApp request. If the SDK is not initialised the request is queued on the
     * holder; with no activity it is dropped; a screen or orientation mismatch drops it; another
     * visible in-app or a disabled module drops it; a pending sync queues it.
     */
    internal fun showInAppIfPossible(context: Context) {
        try {
            val ctx = DeviceInfo.getContext(context)
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showInAppIfPossible() : " })
            val isInitialised = CoreInstanceProvider.getCoreState(sdkInstance).sdkStatus.isInitialised
            val adapter = sdkInstance.analyticsHolder

            if (!isInitialised) {
                Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}showInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp()." })
                // The pending task calls back into this controller once the instance is
                // initialised.
                adapter.addPendingTask(PendingShowTask(controller = this, context = ctx))
                return
            }
            // get the current top activity
            val activity = ActivityTracker.currentActivity()
            // Without an activity the request is dropped, not queued.
            if (activity == null) {
                Logger2.log(sdkInstance.logger,1, null, null, { "${TAG}showInAppIfPossible() : Cannot show in-app, activity is null" })
                return
            }
            val lastCampaignPosition = InAppInstanceProvider.getDataProvider(sdkInstance).getCurrentCampaignPosition()
            val screenName = ActivityTracker.currentScreenName()
            val currentOrientation = ConfigUtils.getCurrentOrientation(activity)
            // skip if the screen or the orientation differs from the first showInApp() call on this screen

            if (lastCampaignPosition != null) {
                val orientation = lastCampaignPosition.orientation
                val position = lastCampaignPosition.screenName as String?
                if (position != null || orientation != -1) {
                    if (position != screenName || orientation != currentOrientation) {
                        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showInAppIfPossible() :  showInApp() cannot processed, will be processed only when the current orientation is same as the orientation when the in-app show method was called for the first time on the current screen." })
                        return
                    }
                }
            }

            TestInAppHelper.trackShowInAppTriggered(sdkInstance)
            // The position is recorded before the visibility, enabled and sync checks, so even a
            // request blocked below fixes the screen and orientation for later calls.
            InAppInstanceProvider.getDataProvider(sdkInstance).setCurrentCampaignPosition(FlagHolder(ActivityTracker.currentScreenName(), ConfigUtils.getCurrentOrientation(activity)))
            // A request made while another in-app is visible is dropped, not queued.
            if (ActivityTracker.isAnotherInAppVisible) {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showInAppIfPossible() : Another in-app visible, cannot show campaign" })
                return
            }
            val isSdkEnabled: Boolean = InAppInstanceProvider.getModule(sdkInstance, ctx).isEnabled()
            if (!isSdkEnabled) {
                return
            }
            val syncCompleted = isMetaSyncCompleted
            if (!syncCompleted) {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showInAppIfPossible() : InApp sync pending." })
                // Only the flag is kept; the replay re-reads the activity, screen and orientation
                // at sync time.
                isShowInAppCalledBeforeSync = true
                return
            }
            adapter.execute(AnalyticsEvent("INAPP_SHOW_TASK", true, ShowInAppTask(ctx, sdkInstance)))
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}showInAppIfPossible() : " })
        }
    }

    /**
     * Notifies registered listeners of SHOWN or DISMISS; other lifecycle types reach the listeners
     * without any effect.
     */
    internal fun notifyLifecycleChange(campaign: InAppConfigMeta, lifecycleType: LifecycleType) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}notifyLifecycleChange() : Will try to notify listeners, campaignId: ${campaign.campaignId}, lifecycle event: $lifecycleType" })
        // get the top activity and create InAppData instance
        val shownActivity = ActivityTracker.currentActivity()
        if (shownActivity == null) {
            Logger2.log(sdkInstance.logger,1, null, null, { "${TAG}notifyLifecycleChange() : Cannot notify listeners, activity instance is null" })
            return
        }
        val campaignData = CampaignData(campaign.campaignId, campaign.campaignName, campaign.campaignContext)
        val baseData = InAppBaseData(campaignData, DeviceInfo.getAppUtils(sdkInstance))
        val inAppData = InAppData(shownActivity, baseData)
        // notify the listeners with appropriate state
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}notifyLifecycleChange() : Notifying Listener with data: $inAppData" })
        InAppInstanceProvider.getDataProvider(sdkInstance).fetchListeners().forEach { listener ->
            DeviceInfo.runOnMain {
                when (lifecycleType) {
                    LifecycleType.DISMISS -> listener.onDismiss()
                    LifecycleType.SHOWN -> listener.onShown()
                    else -> {}
                }
            }
        }
    }


    /* ======================================= In-App Scheduler Variables and Methods ======================================= */

    internal fun scheduleInApp(context: Context, inAppCampaign: InAppCampaign, payload: CampaignPayload, callback: MessageProvider?) {
        // Schedules ShowDelayedInAppTask after displayControl.delay seconds and records its Future
        // under the campaign id, so cancelScheduledCampaign can find and cancel it.
        try {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}scheduleInApp(): Try to schedule an in-app campaign for campaignId: ${payload.campaignId} after delay: ${inAppCampaign.campaignMeta.displayControl.delay}" })
            // Update the scheduled in-app map with the in-app data instance
            val scheduledFuture = TaskDispatcherHolder.scheduler.schedule(ShowDelayedInAppTask(this, context, inAppCampaign, payload, callback), inAppCampaign.campaignMeta.displayControl.delay, TimeUnit.SECONDS)
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}scheduleInApp(): Add campaignId: ${payload.campaignId} to scheduled in-app cache" })
            InAppInstanceProvider.getDataProvider(sdkInstance).fetchCampaignMap()[payload.campaignId] = DelayedInAppData(payload, scheduledFuture)
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}scheduleInApp(): Unable to schedule an in-app campaign for campaignId: ${payload.campaignId}" })
        }
    }

    /**
     * Cancels one delayed campaign; an id that is not in the map is ignored. The map entry is not
     * removed here.
     */
    internal fun cancelScheduledCampaign(campaignId: String) {
        try {
            // Does this default in-app exist in the cache
            val delayedInAppData = InAppInstanceProvider.getDataProvider(sdkInstance).fetchCampaignMap()[campaignId] ?: return
            val scheduledFuture: Future<*> = delayedInAppData.scheduledFuture
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}cancelScheduledCampaign(): Will try to cancel delayed in-app task for campaignId: ${delayedInAppData.campaignPayload.campaignId}" })
            // Passing true interrupts the task if it is already running.
            scheduledFuture.cancel(true)
            // isCancelled is false when the task had already finished, so CANCELLED_BEFORE_DELAY
            // is logged only for tasks that were actually stopped.
            if (scheduledFuture.isCancelled) {
                InAppInstanceProvider.getDeliveryLogger(sdkInstance).updateState(delayedInAppData.campaignPayload, DeliveryState.CANCELLED_BEFORE_DELAY)
                Logger2.log(sdkInstance.logger,0, null, null, {
                    "${TAG}cancelScheduledCampaign(): Successfully cancelled delayed in-app task for campaignId: " +
                            delayedInAppData.campaignPayload.campaignId
                })
            }
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}cancelScheduledCampaign(): " })
        }
    }

    internal fun cancelScheduledCampaigns() {
        synchronized(lock) {
            try {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}cancelScheduledCampaigns(): will try to cancel the scheduled in-app campaigns" })
                // Copying the keys with toList keeps the iteration independent of later changes to
                // the map.
                val campaignIds = InAppInstanceProvider.getDataProvider(sdkInstance).fetchCampaignMap().keys.toList()
                for (campaignId in campaignIds) {
                    cancelScheduledCampaign(campaignId)
                }
            } catch (t: Throwable) {
                Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}cancelScheduledCampaigns():" })
            } finally {
                // Clearing in finally empties the map even if a cancel throws partway.
                InAppInstanceProvider.getDataProvider(sdkInstance).fetchCampaignMap().clear()
            }
        }
    }

    /**
     * Records that a campaign was shown: updates the diagnostic supplier, sends the shown event,
     * tracks the test shown event, queues a SHOWN state update, and notifies lifecycle listeners.
     */
    fun onInAppShown(activity: Activity, payload: CampaignPayload) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}onInAppShown() : ${payload.campaignId}" })
        val context = activity.applicationContext
        DiagnosticLogSupplier.instance().updateShownCampaign(sdkInstance, payload)
        // send the shown event
        val eventCallback = Properties()
        ConfigUtils.addAttributes(eventCallback, payload.campaignId, payload.campaignName, payload.campaignContext)
        eventCallback.isInteractive = false
        val instance = SdkInstanceRegistry.getInstance("YOUR_APP_ID")
        // The shown event goes through the instance looked up in the registry; if that lookup
        // returns null, only this event is skipped.
        instance?.analyticsHolder?.submit(AnalyticsEvent("TRACK_EVENT", false, EventTask(instance, context, "MOE_IN_APP_SHOWN", eventCallback, 1)))
        TestInAppHelper.trackTestInAppShownIfRequired(sdkInstance, payload.campaignId)
        // The state update uses submit, like the event above, while the show tasks elsewhere use
        // execute.
        sdkInstance.analyticsHolder.submit(AnalyticsEvent("INAPP_UPDATE_CAMPAIGN_STATE_TASK", false, UpdateCampaignStateTask(context, sdkInstance, CampaignStatus.SHOWN, payload.campaignId, 1)))
        val inAppConfigMeta = AppUtils.toInAppConfigMeta(sdkInstance, payload)
        notifyLifecycleChange(inAppConfigMeta, LifecycleType.SHOWN)
    }

    /**
     * True only after a successful sync, and until startNewSession resets both flags.
     */
    val isMetaSyncCompleted: Boolean
        get() = isMetaSyncAttempted && isMetaSyncSucceed

    /**
     * Dispatches on the sync state: if the module is disabled or the sync failed, the callback
     * gets null at once; before any attempt the callback is stored; after success a
     * GetSelfHandledInAppTask is run.
     */
    private fun getSelfHandledInAppCallback(context: Context, callback: MessageProvider) {
        Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}getSelfHandledInAppCallback() : " })
        if (!InAppInstanceProvider.getModule(sdkInstance, context).isEnabled()) {
            ConfigUtils.notifySelfHandledCallback(sdkInstance, null, null, callback)
            return
        }
        val metaSyncAttempted = isMetaSyncAttempted
        if (metaSyncAttempted && !isMetaSyncSucceed) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}getSelfHandledInAppCallback() : Meta Sync Failed, cannot get self handled campaigns list" })
            ConfigUtils.notifySelfHandledCallback(sdkInstance, null, null, callback)
        } else if (!metaSyncAttempted) {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}getSelfHandledInAppCallback() : sync pending will schedule campaign" })
            // Only one pending callback is kept: the earlier one is answered with null before the
            // new one replaces it.
            val existingCallback = InAppInstanceProvider.getDataProvider(sdkInstance).getSelfHandledInAppCallback()
            if (existingCallback != null) {
                ConfigUtils.notifySelfHandledCallback(sdkInstance, null, null, existingCallback)
            }
            isSelfHandledCalledBeforeSync = true
            InAppInstanceProvider.getDataProvider(sdkInstance).trackSelfHandledInAppCallback(callback)
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}getSelfHandledInAppCallback() : sync scheduled" })
        } else {
            val analyticsAdapter = sdkInstance.analyticsHolder
            val activity = DeviceInfo.getContext(context)
            analyticsAdapter.execute(AnalyticsEvent("INAPP_SHOW_SELF_HANDLED_TASK", true, GetSelfHandledInAppTask(activity, this, callback)))
        }
    }

    /**
     * Gates a nudge request the same way as showInAppIfPossible, but queues the position when sync
     * is pending and skips the activity, screen and visibility checks.
     */
    fun showNudgeIfPossible(context: Context, position: InAppPosition) {
        try {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showNudgeIfPossible() : Position: ${position.toString()}" })
            val ctx = context.applicationContext
            val isInitialisedDispatcher = CoreInstanceProvider.getCoreState(sdkInstance).sdkStatus.isInitialised
            val adapter = sdkInstance.analyticsHolder

            if (!isInitialisedDispatcher) {
                Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}showNudgeIfPossible() : Sdk Instance is not initialised. Cannot process showNudge()." })
                adapter.addPendingTask(PendingNudgeTask(controller = this, context = ctx, inAppPosition = position))
                return
            }
            // The nudge call is tracked for test sessions before the enabled check, so it is
            // recorded even when the module is disabled.
            TestInAppHelper.trackShowNudgeCall(sdkInstance, position)

            val isSdkEnabled: Boolean = InAppInstanceProvider.getModule(sdkInstance, context = ctx).isEnabled()
            if (!isSdkEnabled) {
                return
            }

            if (!isMetaSyncCompleted) {
                Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showNudgeIfPossible() : InApp sync pending. Queueing the call, will be processed after sync is successful." })
                pendingNudgeRequestBeforeSync = true
                // Positions accumulate in the data provider; each successful sync replays only the
                // first through processPendingNudgeCalls.
                InAppInstanceProvider.getDataProvider(sdkInstance).pushCampaignPosition(position)
                return
            }
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showNudgeIfPossible() : will schedule a show nudge request." })

            val adapter2 = adapter
            adapter2.execute(AnalyticsEvent("INAPP_SHOW_NUDGE_TASK", false, ShowNudgeTask(ctx, sdkInstance = sdkInstance, inAppPosition = position)))


        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}showNudgeIfPossible() : " })
        }
    }

    /**
     * Hands the matched trigger campaigns to ShowTriggerInAppTask on the holder, with no
     * initialisation or sync checks in this method.
     */
    internal fun showTriggerCampaignIfPossible(context: Context, campaigns: LinkedHashMap<*, *>) {
        try {
            Logger2.log(sdkInstance.logger,0, null, null, { "${TAG}showTriggerCampaignIfPossible() : $campaigns" })
            val adapter = sdkInstance.analyticsHolder
            val ctx = DeviceInfo.getContext(context)
            InAppInstanceProvider.getDataProvider(sdkInstance)
            adapter.execute(AnalyticsEvent("INAPP_CHECK_AND_SHOW_TRIGGER_BASED_TASK", false, ShowTriggerInAppTask(ctx, sdkInstance, campaigns)))
        } catch (t: Throwable) {
            Logger2.log(sdkInstance.logger,1, t, null, { "${TAG}showTriggerCampaignIfPossible() : " })
        }
    }

    /**
     * Processes the first nudge call that was queued before the sync completed.
     *
     * @param context
     */
    fun processPendingNudgeCalls(context: Context) {
        // Takes the first queued position, removes it, and re-enters showNudgeIfPossible, which
        // can queue it again if the sync is no longer complete; an empty queue is a no-op.
        try {
            Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}processPendingNudgeCalls() : " })
            val positions = InAppInstanceProvider.getDataProvider(sdkInstance).getCampaignListToShown()
            if (positions.isEmpty()) {
                return
            }
            val position = positions[0]
            positions.remove(position)
            Logger2.log(sdkInstance.logger,3, null, null, { "${TAG}processPendingNudgeCalls() :  will process for position: $position" })
            showNudgeIfPossible(context, position)
        } catch (e: Throwable) {
            Logger2.log(sdkInstance.logger,1, e, null, { "${TAG}processPendingNudgeCalls() : " })
        }
    }
}
