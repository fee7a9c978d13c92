/*
 * Minimises a nudge's media on click, in the same way as the expand listener. It builds a resize
 * animator for the minimised size, attaches a MinimiseAnimatorListener and starts it.
 */
package app.inapp.nudge

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import display.DisplaySize
import model.ViewDimension

internal class MinimiseClickListener(
    private val nudge: NudgeBuilder,
    private val primaryContainer: RelativeLayout,
    private val mediaController: FrameLayout,
    private val dimensions: ViewDimension,
    private val mediaView: View,
    private val minimiseIcon: ImageView,
    private val expandIcon: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val displaySize = DisplaySize.MINIMISED

        val animator = nudge.createResizeAnimation(
            primaryContainer, mediaController, dimensions, displaySize, mediaView
        )
        // Unlike the expand path, this listener is not given the media controller frame.
        animator.addListener(
            NudgeBuilder.MinimiseAnimatorListener(
                nudge,
                primaryContainer,
                minimiseIcon,
                expandIcon,
                animator,
                mediaView
            )
        )
        animator.start()

        // Stored right after start, so the builder reports minimised during the animation.
        nudge.displaySize = displaySize
    }
}
