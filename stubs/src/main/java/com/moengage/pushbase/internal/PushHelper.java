package com.moengage.pushbase.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import logging.core.Logger2;
import push.notification.PushBaseMessages;

/**
 * Stand-in for the engagement SDK's push helper (com.moengage.* is served by no registry here),
 * with only what the push path needs: setting up the SDK's default notification channel
 * (moe_default_channel), on which a message that names no channel of the app is shown.
 */
public final class PushHelper {
    public static final String DEFAULT_CHANNEL_ID = "moe_default_channel";

    /** The shared instance, made on first use (the permission path makes it the same way). */
    public static PushHelper instance;

    public static PushHelper getInstance() {
        synchronized (PushHelper.class) {
            if (instance == null) instance = new PushHelper();
            return instance;
        }
    }

    /** Creates the default channel once; an existing channel keeps the user's settings. */
    public void setUpNotificationChannels(Context context) {
        Logger2.INSTANCE.log(4, null, new PushBaseMessages(this));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(DEFAULT_CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
