package app.home.carousel

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch, so a carousel's position tabs only follow scrolling and cannot be
 * selected by hand.
 */
class DisableTouchListener : View.OnTouchListener {
    /**
     * Returning true consumes every event, so the view never sees taps or swipes.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
