/*
 * Deferred action that makes the view focusable, including in touch mode, and gives it focus. It
 * then registers the key listener for the campaign layout through ViewEngineUtils.
 */
package app.inapp.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import model.SdkComponents
import models.NativeCampaignPayload

internal class FocusAndLayoutAction(
   private val sdkInstance: SdkComponents,
   private val payload: NativeCampaignPayload,
   private val context: Context,
   private val view: View,
   private val layout: RelativeLayout
) : () -> Unit {
    override fun invoke() {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Key events go to the focused view, so the view must hold focus for the listener
        // installed next to receive them.
        view.requestFocus()
        ViewEngineUtils.setOnKeyListener(
            sdkInstance,
            payload,
            context,
            view,
            layout
        )
    }
}
