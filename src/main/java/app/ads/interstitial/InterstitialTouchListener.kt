/*
 * Consumes only the touch-down on a view and calls the interstitial activity's b() with it; every
 * other touch action returns false, so it stays unhandled.
 */
package app.ads.interstitial

import android.view.MotionEvent
import android.view.View
import com.amazon.aps.ads.activity.ApsInterstitialActivity

class InterstitialTouchListener(private val activity: ApsInterstitialActivity) :
    View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            activity.b()
            return true
        }
        return false
    }
}
