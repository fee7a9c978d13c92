package animation

import android.animation.ValueAnimator

/**
 * Two animated icons, an arrow and an info sign, each with its own animation; a click on one
 * restarts that icon's animation from the start.
 */
class AnimatedIcons(val arrowAnimator: ValueAnimator, val infoAnimator: ValueAnimator) {

    /** Stops both animations and puts them back at their first frame. */
    fun resetAnimations() {
        arrowAnimator.cancel()
        // cancel() leaves an animator at its current frame, so the play time is set back to zero.
        arrowAnimator.currentPlayTime = 0
        infoAnimator.cancel()
        infoAnimator.currentPlayTime = 0
    }
}
