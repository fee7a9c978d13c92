package com.moengage.core;

import android.content.Context;

import core.SdkInstanceRegistry;
import model.SdkComponents;

/**
 * Stand-in for the engagement SDK's core helper (com.moengage.* is served by no registry here),
 * with only what the app calls: logoutUser, handed on to the SDK instance's core controller, which
 * sends what is stored and then clears the user's data.
 */
public final class MoECoreHelper {
    public static final MoECoreHelper INSTANCE = new MoECoreHelper();

    private MoECoreHelper() {
    }

    public static void logoutUser(Context context) {
        SdkComponents sdkInstance = SdkInstanceRegistry.getInstance(MoEngage.APP_ID);
        if (sdkInstance != null) {
            SdkInstanceRegistry.getController(sdkInstance).logoutUser(context);
        }
    }
}
