package com.moengage.firebase;

import android.content.Context;

import java.util.Map;

import core.SdkInstanceRegistry;
import model.SdkComponents;

/**
 * Stand-in for the engagement SDK's push-token entry (com.moengage.* is served by no registry
 * here): passPushToken keeps the app's push token in each SDK instance's store (its preferences,
 * "push_token").
 */
public final class MoEFireBaseHelper {
    private static final MoEFireBaseHelper instance = new MoEFireBaseHelper();

    public static MoEFireBaseHelper getInstance() {
        return instance;
    }

    public void passPushToken(Context context, String token) {
        if (token == null || token.trim().isEmpty()) return;
        for (Map.Entry<String, SdkComponents> entry : SdkInstanceRegistry.INSTANCE.getInstances().entrySet()) {
            SdkInstanceRegistry.getRepository(entry.getValue(), context).getLocalRepository().getDataAccessor()
                    .getPreferences().edit().putString("push_token", token).apply();
        }
    }
}
