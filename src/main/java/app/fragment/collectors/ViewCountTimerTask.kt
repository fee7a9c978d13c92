/*
 * Counts timer ticks on the fragment and logs a view_article analytics event once, when the
 * pre-incremented count reaches exactly 4.
 */
package app.fragment.collectors

import app.ui.base.NetworkAwareFragment.Companion.logAnalyticsEvent
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment
import java.util.TimerTask

class ViewCountTimerTask(private val fragment: IndepthSubListingFragment) : TimerTask() {
    override fun run() {
        // Runs on the Timer's thread; starting from 0, the fourth run logs, and counts past 4
        // never match again.
        if (++fragment.scrollPosition == 4)
            logAnalyticsEvent(fragment, "view_article")
    }
}
