/*
 * Forwards tab events to the shared view model's current fragment. Selecting a tab sends its
 * position, reselecting passes the tab itself, and unselecting is ignored. With no current
 * fragment, the events are only logged.
 */
package app.fragment.collectors

import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.TagListFragment
import logging.Logger2

class TabSelectionListener (private val fragment:TagListFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        Logger2.info("tabs onTabSelected ${tab.text}")
        fragment.sharedViewModel.currentFragment?.selectTabAt(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        Logger2.info("tabs onTabSelected ${tab.text}")
        fragment.sharedViewModel.currentFragment?.onTabReselected(tab)
    }
}
