/*
 * On each animation frame, resizes the media view between the minimised and fullscreen dimensions.
 * The target display size decides which dimension is the start and which is the end.
 */
package app.inapp.nudge

import android.animation.ValueAnimator
import android.view.View
import display.DisplaySize
import model.ViewDimension

internal class NudgeAnimationListener(
    private val displaySize: DisplaySize,
    private val nudge: NudgeBuilder,
    private val mediaView: View,
    private val minimisedDimension: ViewDimension,
    private val fullScreenDimension: ViewDimension
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (displaySize) {
            // Passes minimised as the start and fullscreen as the end, with the frame's fraction.
            DisplaySize.FULLSCREEN -> nudge.resizeMediaView(
                mediaView,
                minimisedDimension,
                fullScreenDimension,
                animation.animatedFraction
            )
            DisplaySize.MINIMISED -> nudge.resizeMediaView(
                mediaView,
                fullScreenDimension,
                minimisedDimension,
                animation.animatedFraction
            )
            else -> {}
        }
    }
}
