/*
 * Handles the back key for a native in-app view. On a back key-down it may start the configured
 * exit animation, then removes the view from its parent. It then reports the dismissal to the
 * campaign handler and removes the campaign from the current screen's displayed set. Any other
 * key, and any failure, ends by returning false, so the event continues to other handlers. Each
 * incoming key event is logged first.
 */
package app.inapp.view

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import model.SdkComponents
import models.NativeCampaignPayload
import app.inapp2.ActivityTracker
import app.inapp2.InAppInstanceProvider
import styles.ContainerStyle
import app.task.AppUtils

internal class InAppKeyListener(
    private val sdkInstance: SdkComponents,
    private val payload: NativeCampaignPayload,
    private val context: Context,
    private val inAppView: RelativeLayout,
) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        try {
            sdkInstance.logger.log(message = KeyEventLogMessage(keyCode, event))
            // Only ACTION_DOWN is handled, so the ACTION_UP from the same press returns false.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                sdkInstance.logger.log(message = KeyListenerBackLogMessage.backPressInstance)
                // This cast throws if there is no primary container or its style is not a
                // ContainerStyle. The catch below logs the error and the key is reported as
                // unhandled.
                val viewContainerStyle = payload.primaryContainer?.primaryViewStyle as ContainerStyle
                viewContainerStyle.animation?.let {
                    // A value of -1 skips the animation. Any other value is loaded as an animation
                    // resource id.
                    if (it.exitAnimation != -1) {
                        sdkInstance.logger.log(message = KeyListenerAnimationLogMessage.animationInstance)
                        val animation = AnimationUtils.loadAnimation(context, it.exitAnimation)
                        // Keeps the last animation frame applied after the animation ends.
                        animation.fillAfter = true
                        inAppView.animation = animation
                    }
                }
                sdkInstance.logger.log(message = StateDrawableLogMessage.keyInstance)
                // This cast throws if the view is already detached, and the error goes to the
                // catch block.
                val parent = inAppView.parent as ViewGroup
                parent.removeView(inAppView)
                val campaignData = AppUtils.toInAppConfigMeta(sdkInstance, payload)
                val dataProvider = InAppInstanceProvider.getDataProvider(sdkInstance)
                val activityName = ActivityTracker.currentScreenName()
                val campaignHandler = dataProvider.campaignHandler
                // Reports the dismissal before the campaign is removed from the displayed set.
                // Both calls use the current screen name and the campaign id from the config built
                // above.
                campaignHandler.handleDismiss(campaignData, activityName, context)
                campaignHandler.removeDisplayedCampaign(
                    ActivityTracker.currentScreenName(),
                    campaignData.campaignId
                )
                // Returning true consumes the back key, so the host activity does not also handle
                // it.
                return true
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e, message = SetKeyListenerLogMessage.INSTANCE)
        }
        sdkInstance.logger.log(message = KeyNotHandledLogMessage.INSTANCE)
        return false
    }
}
