package com.moengage.pushbase.push;

import android.content.Context;
import android.os.Bundle;

import app.init.CampaignPayload;

/**
 * Stand-in for the engagement SDK's push listener (com.moengage.* is served by no registry here),
 * with only the hooks the tree's push code calls at each step of a message: received, built,
 * posted, dismissed, inbox click. An app extends it to follow its messages; the app here
 * registers none, so each hook does nothing.
 */
public class PushMessageListener {

    public void onNotificationPosted(Context context) { }

    public void onNotificationReceived(Context context, Bundle payload) { }

    public void onMessageReceived() { }

    public void onCreateNotification(CampaignPayload payload) { }

    public void onNotificationBuilt(Bundle payload) { }

    public void onPostNotificationReceived(Context context, Bundle payload) { }

    public void onNotificationDismissed(Context context, Bundle payload) { }

    public void onPushToInboxClick(Bundle payload) { }
}
