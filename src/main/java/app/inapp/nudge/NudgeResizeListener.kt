/*
 * On each animation frame, computes a size between the minimised and fullscreen dimensions. It
 * writes that size into the layout params of the media container, its parent and the primary
 * container. It logs the fraction, the computed size and a final message.
 */
package app.inapp.nudge

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import display.DisplaySize
import model.ViewDimension

internal class NudgeResizeListener(
    private val nudge: NudgeBuilder,
    private val primaryContainerLayout: RelativeLayout,
    private val mediaContainer: FrameLayout,
    private val minimisedDimension: ViewDimension,
    private val fullScreenDimension: ViewDimension,
    private val displaySize: DisplaySize
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        nudge.inAppData.sdkInstance.logger.log(
            message = ResizeFractionMessage(nudge, fraction, displaySize)
        )
        // Linear interpolation from minimised to fullscreen whatever displaySize is: widths 100
        // and 300 at fraction 0.25 give 100 + 200 * 0.25 = 150. toInt truncates, so 150.9 becomes
        // 150.
        val width =
            (minimisedDimension.width + (fullScreenDimension.width - minimisedDimension.width) * fraction).toInt()
        val height =
            (minimisedDimension.height + (fullScreenDimension.height - minimisedDimension.height) * fraction).toInt()
        nudge.inAppData.sdkInstance.logger.log(
            message = ResizeDimensionMessage(nudge, width, height)
        )
        val layoutParams = mediaContainer.layoutParams
        layoutParams.width = width
        layoutParams.height = height

        (mediaContainer.parent as View).run {
            this.layoutParams.width = width
            if (this@NudgeResizeListener.displaySize == DisplaySize.FULLSCREEN) {
                this.layoutParams.height = height
            } else {
                this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        (primaryContainerLayout.layoutParams).run {
            this.width = width
            if (this@NudgeResizeListener.displaySize == DisplaySize.FULLSCREEN) {
                this.height = height
            } else {
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        nudge.inAppData.sdkInstance.logger.log(
            message = ResizeLayoutMessage(nudge, fraction, displaySize)
        )
    }
}
