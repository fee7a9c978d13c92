package com.moengage.inapp.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.inapp.handler.InAppHandler
import app.inapp2.ActivityTracker
import app.inapp2.InAppInstanceProvider
import app.inapp4.AppOpenHandler
import database.DatabaseManager
import model.CampaignState
import model.SdkComponents
import utils.DateUtils

/**
 * Stand-in for the engagement SDK's in-app module entry (com.moengage.* is served by no registry
 * here), the class the core's in-app loader names. It hands the core's hooks to the in-app module's
 * own code in this tree: the controller behind InAppInstanceProvider (the meta sync on app open,
 * the activity in the foreground, logout) and its trigger store (the events the app tracks).
 */
class InAppHandlerImpl : InAppHandler {

    private var sdkInstance: SdkComponents? = null

    private var startedActivities = 0

    override fun onLogout(context: Context, sdkInstance: SdkComponents) {
        InAppInstanceProvider.getEvaluator(sdkInstance).cancelScheduledCampaigns()
    }

    override fun onSdkDisabled(sdkInstance: SdkComponents, context: Context) {
        InAppInstanceProvider.getEvaluator(sdkInstance).cancelScheduledCampaigns()
    }

    override fun clearData(context: Context, sdkInstance: SdkComponents) {}

    override fun initialiseModule(context: Context) {}

    /**
     * The app opened: as the tree's app-open task does, the stored HTML campaigns' assets are
     * cleared (at most once in 15 minutes), then the controller syncs the campaign meta.
     */
    override fun onAppOpen(context: Context, sdkInstance: SdkComponents) {
        try {
            val repository = InAppInstanceProvider.getModule(sdkInstance, context).repository
            val now = DateUtils.getCurrentTime()
            if (repository.getHtmlAssetsDeleteTime() + 900_000 < now) {
                AppOpenHandler(context, sdkInstance).clearHtmlAssetsCache()
                repository.storeHtmlAssetsDeleteTime(now)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "InApp_8.7.0_AppOpenHandler onAppOpen() : " }
        }
        InAppInstanceProvider.getEvaluator(sdkInstance).onAppOpen(context)
    }

    override fun onSdkInstanceReady(sdkInstance: SdkComponents, context: Context) {
        this.sdkInstance = sdkInstance
        startedActivities = 0
        InAppInstanceProvider.getEvaluator(sdkInstance)
        sdkInstance.analyticsHolder.runPendingTasks()
    }

    override fun onPushReceived(context: Context, campaignPayload: Bundle, sdkInstance: SdkComponents) {}

    override fun onActivityCreated(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /** The first activity started opens the app. */
    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        val sdkInstance = sdkInstance ?: return
        if (startedActivities == 1) onAppOpen(activity.applicationContext, sdkInstance)
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityPaused(activity: Activity) {
        ActivityTracker.onPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.onResumed(activity)
    }

    /** An event the app tracked: the trigger store checks it against the trigger campaigns. */
    override fun onCampaignReceived(campaignState: CampaignState, sdkInstance: SdkComponents, context: Context) {
        InAppInstanceProvider.getTestHelper(sdkInstance, context).onEventTracked(campaignState)
    }

    override fun onDatabaseMigration(
        context: Context,
        newInstance: SdkComponents,
        localInstance: SdkComponents,
        localDao: DatabaseManager,
        remoteDao: DatabaseManager,
    ) {}
}
