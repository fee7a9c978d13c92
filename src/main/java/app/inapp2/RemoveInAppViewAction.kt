/*
 * Removes an in-app view from its parent, and for native in-apps first attaches the campaign's
 * exit animation. On the native path, a missing primary container is logged at level 2 and ends
 * the call, leaving the view attached.
 */
package app.inapp2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.inapp3.InAppConfigMeta
import styles.ContainerStyle
import inapp.model.enums.InAppType

private class RemoveInAppViewAction(
    private val inAppMessage: InAppConfigMeta,
    private val viewHandler: NudgeViewHandler,
    private val context: Context?,
    private val view: View,
) {
    operator fun invoke() = with(viewHandler) {
        if (inAppMessage.inAppType == InAppType.NATIVE) {
            sdkInstance.logger.log(message = AddPrimaryContainerStyleLog(viewHandler))
            val primaryContainer = inAppMessage.primaryContainer
            if (primaryContainer == null) {
                sdkInstance.logger.log(2, message = PrimaryContainerNullLog(viewHandler))
                return@with
            }

            // The primary view style must be a ContainerStyle; the cast throws otherwise.
            val viewContainerStyle = primaryContainer.primaryViewStyle as ContainerStyle
            viewContainerStyle.animation?.let {
                val exitAnimation = it.exitAnimation
                // A value of -1 marks no exit animation; any other value is loaded as an animation
                // resource id with the given context.
                if (exitAnimation != -1) {
                    view.animation = AnimationUtils.loadAnimation(context, exitAnimation)
                }
            }
        }

        // Non-native types come straight here. The view's parent must be a ViewGroup, because the
        // cast below throws on a detached view.
        sdkInstance.logger.log(message = WillRemoveViewLog(viewHandler))

        (view.parent as ViewGroup).removeView(view)
    }
}
