package com.moengage.firebase;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.pushbase.internal.PushHelper;

import java.util.Map;

import core.SdkInstanceRegistry;
import model.SdkComponents;
import push.notification.NotificationHandler;

/**
 * Stand-in for the engagement SDK's push service (com.moengage.* is served by no registry here),
 * the FirebaseMessagingService the manifest declares: a message's data goes, as a Bundle, to the
 * tree's NotificationHandler of the SDK instance its app id (moe_app_id) names, after the SDK's
 * default channel is set up; a new token goes to the SDK's token store (MoEFireBaseHelper).
 */
public class MoEFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle payload = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            payload.putString(entry.getKey(), entry.getValue());
        }
        SdkComponents sdkInstance = instanceFor(payload);
        if (sdkInstance == null) return;
        PushHelper.getInstance().setUpNotificationChannels(getApplicationContext());
        new NotificationHandler(sdkInstance).handleNotification(getApplicationContext(), payload);
    }

    @Override
    public void onNewToken(String token) {
        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
    }

    /** The SDK instance of a message's app id (a debug app id ends in "_DEBUG"); null if none. */
    public static SdkComponents instanceFor(Bundle payload) {
        String appId = payload.getString("moe_app_id");
        if (appId == null) return null;
        if (appId.endsWith("_DEBUG")) appId = appId.substring(0, appId.length() - "_DEBUG".length());
        return SdkInstanceRegistry.getInstance(appId);
    }
}
