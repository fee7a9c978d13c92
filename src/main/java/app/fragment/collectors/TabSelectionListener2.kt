/*
 * Forwards tab events to whichever fragment the shared view model marks as current. A selection
 * passes the tab position to selectTabAt, a reselection passes the tab itself, and unselection
 * does nothing.
 */
package app.fragment.collectors

import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment
import app.logging.Logger2

class TabSelectionListener2(private val fragment: IndepthSubListingFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        Logger2.debug("tabs onTabSelected ${tab.text}")

        // With no current fragment set, the ?. call skips the forward and only the log line runs.
        fragment.sharedViewModel.currentFragment?.selectTabAt(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {
        Logger2.debug("tabs onTabSelected ${tab.text}")

        fragment.sharedViewModel.currentFragment?.onTabReselected(tab)
    }
}
