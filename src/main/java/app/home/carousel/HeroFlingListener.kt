/*
 * Turns horizontal flings on the hero card into slide changes. It moves a shared index within 0 to
 * 2 and asks HeroSliderHolder to show the new slide. The index is a Ref.IntRef shared with the dot
 * click listeners, so taps and swipes continue from the same position.
 */
package app.home.carousel

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import com.renvofen.mmtv.data.source.dto.homeDto.Contents
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.util.ArrayList

class HeroFlingListener(
    private val currentIndex: Ref.IntRef,
    private val holder: HeroSliderHolder,
    private val contents: ArrayList<Contents>,
    private val context: Activity,
    private val colorRes: Int,
    private val isLight: Boolean,
    private val imageScale: Int
) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Both thresholds are compared with MotionEvent pixel distances and with GestureDetector
     * velocities in pixels per second.
     */
    val SWIPE_MIN_DISTANCE = 100
    val SWIPE_THRESHOLD_VELOCITY = 100
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        var handled = false
        if (e1 != null) {
            val diffX: Float = e2.x - e1.x
            val diffY: Float = e2.y - e1.y
            // Example: dx -150, dy 30 and velocityX -400 pass all three tests as a left swipe,
            // which moves index 0 to 1.
            if (abs(diffX) > abs(diffY) && abs(diffX) > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                handled = true
                if (diffX > 0) {
                    // Right swipe - previous slide
                    if (currentIndex.element > 0) {
                        currentIndex.element--
                        holder.selectSlide(contents, currentIndex.element, context, colorRes, isLight, imageScale)
                    }
                } else {
                    // Left swipe - next slide
                    if (currentIndex.element < 2) {
                        currentIndex.element++
                        holder.selectSlide(contents, currentIndex.element, context, colorRes, isLight, imageScale)
                    }
                }
            }
        }

        // True for any qualifying horizontal fling, even at an end where the index does not move.
        return handled
    }
}
