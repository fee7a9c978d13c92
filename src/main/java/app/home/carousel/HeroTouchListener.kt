/*
 * Routes every touch on the hero card to the holder's fling detector. An ACTION_UP that the
 * detector does not consume becomes a card click, while a fling that onFling handles consumes the
 * ACTION_UP. The listener always returns true.
 */
package app.home.carousel

import android.view.MotionEvent
import android.view.View

class HeroTouchListener(private val holder: HeroSliderHolder) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val detector = holder.flingDetector
        val consumed = detector?.onTouchEvent(event!!) == true
        if (!consumed && event?.action == MotionEvent.ACTION_UP) {
            holder.binding.scroll.card.performClick()
        }
        return true
    }

}
