package com.moengage.core;

import android.content.Context;

/**
 * Stand-in for the engagement SDK's core helper (com.moengage.* is served by no registry here),
 * with only what the app calls: logoutUser, which the SDK would use to end the signed-in user's
 * session on its side; here no user data leaves the app, so there is nothing to end.
 */
public final class MoECoreHelper {
    public static final MoECoreHelper INSTANCE = new MoECoreHelper();

    private MoECoreHelper() {
    }

    public static void logoutUser(Context context) {
    }
}
