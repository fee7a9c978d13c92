package com.moengage.pushbase.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.moengage.firebase.MoEFireBaseMessagingService;

import model.SdkComponents;
import push.notification.NotificationHandler;

/**
 * Stand-in for the engagement SDK's push worker (com.moengage.* is served by no registry here),
 * with only what the tree's notifications send it: the delete intent of a notification the user
 * cleared (ACTION_NOTIFICATION_CLEARED), handed on to the tree's NotificationHandler.
 */
public final class MoEPushWorker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || !"ACTION_NOTIFICATION_CLEARED".equals(intent.getAction())) return;
        SdkComponents sdkInstance = MoEFireBaseMessagingService.instanceFor(extras);
        if (sdkInstance != null) {
            new NotificationHandler(sdkInstance).notifyNotificationCleared(context, extras);
        }
    }
}
