/*
 * Each run increments the fragment's pingCount and logs a view_article event only when the count
 * equals four; the count is kept on the fragment, not in this task.
 */
package app.fragment.collectors

import app.ui.base.NetworkAwareFragment.Companion.logAnalyticsEvent
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment
import java.util.TimerTask

class ArticleViewTimerTask2(private val articleFragment: DailyProgramListingFragment): TimerTask() {
    override fun run() {
        articleFragment.pingCount++

        // The view is logged once, on the fourth tick
        if(articleFragment.pingCount == 4) {
            logAnalyticsEvent(articleFragment, "view_article")
        }
    }
}
