package app.inapp.nudge

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import display.DisplaySize
import model.ViewDimension
import models.InAppState

/**
 * A nudge with media that can be shown at its own size or expanded to the full screen.
 */
open class NudgeBuilder(inAppData: InAppState) : NudgeContainer(inAppData) {

    /**
     * The size the nudge is shown at, or is animating to.
     */
    var displaySize: DisplaySize = DisplaySize.MINIMISED

    /**
     * Shows or hides the media controls.
     */
    fun updateMediaController(mediaController: FrameLayout, show: Boolean) {
        mediaController.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * An animator that resizes the nudge between [dimensions] (its own size) and the device's
     * dimensions, towards [displaySize].
     */
    internal fun createResizeAnimation(
        primaryContainer: RelativeLayout,
        mediaController: FrameLayout,
        dimensions: ViewDimension,
        displaySize: DisplaySize,
        mediaView: View
    ): ValueAnimator {
        // displaySize here is the parameter, which shadows the property; this method leaves the
        // property unchanged.
        val device = inAppData.creationMeta.deviceDimensions
        // Full screen is the device size from the creation meta, not re-read, so a later rotation
        // is not reflected.
        val fullScreen = ViewDimension(device.width, device.height)
        // 0 to 1 is the fraction the listeners scale by; duration and start are left to the
        // caller.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // The resize listener goes from its first dimension to its second, so minimising gives
        // them the other way round.
        if (displaySize == DisplaySize.FULLSCREEN) {
            animator.addUpdateListener(
                NudgeResizeListener(this, primaryContainer, mediaController, dimensions, fullScreen, displaySize)
            )
        } else {
            animator.addUpdateListener(
                NudgeResizeListener(this, primaryContainer, mediaController, fullScreen, dimensions, displaySize)
            )
        }
        // Always gets the nudge's own size first; displaySize tells it the direction.
        animator.addUpdateListener(NudgeAnimationListener(displaySize, this, mediaView, dimensions, fullScreen))
        return animator
    }

    /**
     * Sizes [mediaView] between [from] and [to] at [fraction].
     */
    internal fun resizeMediaView(mediaView: View, from: ViewDimension, to: ViewDimension, fraction: Float) {
        val layoutParams = mediaView.layoutParams
        // Linear between the sizes: from 300 wide to 1080 at fraction 0.5 gives 300 + 780 * 0.5 =
        // 690; toInt truncates toward zero.
        layoutParams.width = (from.width + (to.width - from.width) * fraction).toInt()
        layoutParams.height = (from.height + (to.height - from.height) * fraction).toInt()
        // Assigning the params back requests a new layout; changing them in place does not.
        mediaView.layoutParams = layoutParams
    }

    /**
     * At the end of the expansion the minimise icon replaces the expand icon.
     */
    internal class ExpandAnimatorListener(
        private val nudge: NudgeBuilder,
        private val primaryContainer: RelativeLayout,
        private val mediaController: FrameLayout,
        private val minimiseIcon: ImageView,
        private val expandIcon: ImageView,
        private val animator: ValueAnimator,
        private val mediaView: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Clearing the update listeners keeps a reused animator from running this resize
            // again, and removing itself keeps the end step from repeating.
            animator.removeAllUpdateListeners()
            animator.removeListener(this)
            expandIcon.visibility = View.GONE
            minimiseIcon.visibility = View.VISIBLE
        }
    }

    /**
     * At the end of the minimising the expand icon replaces the minimise icon.
     */
    internal class MinimiseAnimatorListener(
        private val nudge: NudgeBuilder,
        private val primaryContainer: RelativeLayout,
        private val minimiseIcon: ImageView,
        private val expandIcon: ImageView,
        private val animator: ValueAnimator,
        private val mediaView: View
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Same clean-up as for the expansion, so the animator can be set up again for the
            // other direction.
            animator.removeAllUpdateListeners()
            animator.removeListener(this)
            minimiseIcon.visibility = View.GONE
            expandIcon.visibility = View.VISIBLE
        }
    }
}
