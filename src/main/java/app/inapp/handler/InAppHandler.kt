/*
 * Declares the contract through which the core drives the in-app module: hooks for an SDK instance
 * (app open, logout, disable, data clearing, database migration), activity lifecycle callbacks,
 * and delivery of push payloads and campaign state. It extends ModuleHandler, so an implementation
 * can also be reached through that type. The loader object creates one by reflection and keeps
 * null when no implementation can be created.
 */
package app.inapp.handler

import android.app.Activity
import android.content.Context
import android.os.Bundle
import database.DatabaseManager
import model.CampaignState
import model.SdkComponents
import module.ModuleHandler
import org.json.JSONException

interface InAppHandler : ModuleHandler {

    /**
     * Java callers of onLogout must catch or pass on JSONException because of this declaration.
     */
    @Throws(JSONException::class)
    fun onLogout(context: Context, sdkInstance: SdkComponents)

    fun onSdkDisabled(sdkInstance: SdkComponents, context: Context)

    fun clearData(context: Context, sdkInstance: SdkComponents)

    fun initialiseModule(context: Context)

    fun onAppOpen(context: Context, sdkInstance: SdkComponents)

    fun onSdkInstanceReady(sdkInstance: SdkComponents, context: Context)

    fun onPushReceived(
        context: Context,
        campaignPayload: Bundle,
        sdkInstance: SdkComponents
    )

    fun onActivityCreated(activity: Activity)

    fun onActivityDestroyed(activity: Activity)

    fun onActivityStarted(activity: Activity)

    fun onActivityStopped(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)

    fun onCampaignReceived(
        campaignState: CampaignState,
        sdkInstance: SdkComponents,
        context: Context
    )

    fun onDatabaseMigration(
        context: Context,
        newInstance: SdkComponents,
        localInstance: SdkComponents,
        localDao: DatabaseManager,
        remoteDao: DatabaseManager
    )
}
