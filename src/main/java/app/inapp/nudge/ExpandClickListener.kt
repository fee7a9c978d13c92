/*
 * Expands a nudge's media to fullscreen on click. It asks the builder for a resize animator,
 * attaches an ExpandAnimatorListener holding the same views and animator, and starts it.
 */
package app.inapp.nudge

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import display.DisplaySize
import model.ViewDimension

internal class ExpandClickListener(
    private val nudge: NudgeBuilder,
    private val primaryContainer: RelativeLayout,
    private val mediaController: FrameLayout,
    private val dimensions: ViewDimension,
    private val mediaView: View,
    private val minimiseIcon: ImageView,
    private val expandIcon: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This one target size drives both the animator built below and the state stored at the
        // end.
        val displaySize = DisplaySize.FULLSCREEN

        val animator = nudge.createResizeAnimation(
            primaryContainer, mediaController, dimensions, displaySize, mediaView
        )
        animator.addListener(
            NudgeBuilder.ExpandAnimatorListener(
                nudge,
                primaryContainer,
                mediaController,
                minimiseIcon,
                expandIcon,
                animator,
                mediaView
            )
        )
        animator.start()

        // Assigned right after start, so the builder already reports fullscreen while the
        // animation is still running.
        nudge.displaySize = displaySize
    }
}
