package com.moengage.core.analytics;

import android.content.Context;

import com.moengage.core.Properties;

/**
 * Stand-in for the engagement SDK's analytics entry point (com.moengage.* is served by no registry
 * here), with only what the app calls: trackEvent, which the SDK would queue for its collector;
 * here no event leaves the app.
 */
public final class MoEAnalyticsHelper {
    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private MoEAnalyticsHelper() {
    }

    public static void trackEvent(Context context, String eventName, Properties properties) {
    }
}
