/*
 * Forwards tab selections and reselections from this TabLayout to whatever fragment the shared
 * view model currently holds, logging each event; unselection is ignored.
 */
package app.fragment.collectors

import app.log.Logger
import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment

class ArticleTabSelectionListener(private val fragment: DailyProgramListingFragment): TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        Logger.log("tabs onTabSelected ${tab.text}")
        // Only the tab position is passed on, and nothing happens while currentFragment is null.
        fragment.sharedViewModel.currentFragment?.selectTabAt(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {
        Logger.log("tabs onTabSelected ${tab.text}")
        fragment.sharedViewModel.currentFragment?.onTabReselected(tab)

    }
}
