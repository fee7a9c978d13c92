package kotlin.jvm.internal;

import android.app.UiModeManager;

/**
 * Stand-in for the holder of the UI mode service that the engagement SDK's device check reads
 * (served by no registry here). Nothing in the app sets it, so the device counts as "other".
 */
public final class UiModeHolder {
    public static UiModeManager uiModeManager;

    private UiModeHolder() {
    }
}
