package com.moengage.pushbase.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.moengage.core.Properties;
import com.moengage.firebase.MoEFireBaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;

import core.EventTracker;
import model.SdkComponents;
import push.data.NotificationPayloadParser;
import push.notification.DebugMetaStore;
import push.notification.RedirectionHandler;

/**
 * Stand-in for the engagement SDK's notification click activity (com.moengage.* is served by no
 * registry here), which the tree's notifications open: it tracks the click, takes the
 * notification from the drawer and does what the click says, as the tree's push actions name them
 * (app.messages.ActionAliases): "navigate" opens its link, "track" tracks its event; a click on
 * the notification itself opens the app at the message's deep link, or the app's launcher when
 * the message has none. Other actions open the app.
 */
public final class PushTracker extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SdkComponents sdkInstance = MoEFireBaseMessagingService.instanceFor(extras);
            String campaignId = extras.getString(NotificationPayloadParser.CAMPAIGN_ID, "");
            if (sdkInstance != null) {
                Properties properties = new Properties().addAttribute(campaignId, "gcm_campaign_id");
                DebugMetaStore.INSTANCE.addAttributes(extras, properties, sdkInstance);
                EventTracker.INSTANCE.trackEvent(this, sdkInstance, "MOE_NOTIFICATION_CLICKED", properties);
            }
            RedirectionHandler.INSTANCE.cancelNotification(this, RedirectionHandler.INSTANCE.getNotificationTag(campaignId));
            Intent target = redirection(extras, sdkInstance);
            if (target != null) startActivity(target);
        }
        finish();
    }

    private Intent redirection(Bundle extras, SdkComponents sdkInstance) {
        String link = extras.getString(NotificationPayloadParser.DEEP_LINK);
        String actionJson = extras.getString("moe_action");
        if (actionJson != null) {
            try {
                JSONArray actions = new JSONObject(actionJson).getJSONArray("actions");
                JSONObject action = actions.getJSONObject(0);
                String name = action.getString("name");
                if ("track".equals(name)) {
                    if (sdkInstance != null) {
                        EventTracker.INSTANCE.trackEvent(this, sdkInstance, action.getString("value"), new Properties());
                    }
                    return null;
                }
                link = "navigate".equals(name) ? action.optString("value") : null;
            } catch (Exception e) {
                link = null;
            }
        }
        if (link != null && !link.trim().isEmpty()) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim())).setPackage(getPackageName());
        }
        return getPackageManager().getLaunchIntentForPackage(getPackageName());
    }
}
