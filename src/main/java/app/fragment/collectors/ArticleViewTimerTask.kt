/*
 * Adds one to the fragment's elapsedSeconds on each timer run and logs view_article once, on the
 * run where the count equals exactly 4.
 */
package app.fragment.collectors

import app.ui.base.NetworkAwareFragment.Companion.logAnalyticsEvent
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment
import java.util.TimerTask

class ArticleViewTimerTask(private val fragment: CategoryListFragment) : TimerTask() {
    override fun run() {
        ++fragment.elapsedSeconds
        if (fragment.elapsedSeconds == 4) {
            logAnalyticsEvent(fragment, "view_article")
        }
    }
}
