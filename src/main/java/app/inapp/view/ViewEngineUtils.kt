package app.inapp.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import model.SdkComponents
import models.NativeCampaignPayload

/**
 * Helpers for the views the engines build.
 */
internal object ViewEngineUtils {

    /**
     * Hands the view's key events to the in-app's key listener, which closes [inAppView] on back.
     */
    fun setOnKeyListener(
        sdkInstance: SdkComponents,
        payload: NativeCampaignPayload,
        context: Context,
        view: View,
        inAppView: RelativeLayout
    ) {
        // Replaces any key listener already on the view; key events reach it only while the view
        // has focus.
        view.setOnKeyListener(InAppKeyListener(sdkInstance, payload, context, inAppView))
    }
}
