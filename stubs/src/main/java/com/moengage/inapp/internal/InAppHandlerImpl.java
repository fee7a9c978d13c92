package com.moengage.inapp.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.inapp.handler.InAppHandler;
import database.DatabaseManager;
import model.CampaignState;
import model.SdkComponents;

/**
 * Stand-in for the engagement SDK's in-app module entry (com.moengage.* is served by no registry
 * here), the class the core's in-app loader names. The in-app module's own code in this tree
 * (its controller behind InAppInstanceProvider) is not in the build yet, so each hook here has
 * nothing to hand on to and returns; the hooks are where that controller is to be joined.
 */
public final class InAppHandlerImpl implements InAppHandler {

    @Override public void onLogout(Context context, SdkComponents sdkInstance) { }

    @Override public void onSdkDisabled(SdkComponents sdkInstance, Context context) { }

    @Override public void clearData(Context context, SdkComponents sdkInstance) { }

    @Override public void initialiseModule(Context context) { }

    @Override public void onAppOpen(Context context, SdkComponents sdkInstance) { }

    @Override public void onSdkInstanceReady(SdkComponents sdkInstance, Context context) { }

    @Override public void onPushReceived(Context context, Bundle campaignPayload, SdkComponents sdkInstance) { }

    @Override public void onActivityCreated(Activity activity) { }

    @Override public void onActivityDestroyed(Activity activity) { }

    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityStopped(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivityResumed(Activity activity) { }

    @Override public void onCampaignReceived(CampaignState campaignState, SdkComponents sdkInstance, Context context) { }

    @Override
    public void onDatabaseMigration(Context context, SdkComponents newInstance, SdkComponents localInstance,
                                    DatabaseManager localDao, DatabaseManager remoteDao) { }
}
