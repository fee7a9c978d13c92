package com.moengage.core.analytics;

import android.content.Context;

import com.moengage.core.MoEngage;
import com.moengage.core.Properties;

import core.SdkInstanceRegistry;
import model.SdkComponents;

/**
 * Stand-in for the engagement SDK's analytics entry point (com.moengage.* is served by no registry
 * here), with only what the app calls: trackEvent, handed on to the SDK instance that the start
 * created, whose core (CoreController, CoreEventHandler) checks, stores and batches the event.
 * Before the SDK is started, an event is dropped.
 */
public final class MoEAnalyticsHelper {
    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private MoEAnalyticsHelper() {
    }

    public static void trackEvent(Context context, String eventName, Properties properties) {
        SdkComponents sdkInstance = SdkInstanceRegistry.getInstance(MoEngage.APP_ID);
        if (sdkInstance == null) {
            return;
        }
        SdkInstanceRegistry.getController(sdkInstance).trackEvent(context, eventName, properties.getAttributes());
    }
}
