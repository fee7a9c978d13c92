package app.fragment.collectors

import view.ViewFinder
import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment

/**
 * Forwards tab clicks in the articles screen to the home fragment through the shared view model.
 */
class FragmentTabSelectionListener(private val fragment: ArticlesFragment) : 
    TabLayout.OnTabSelectedListener {
    
    override fun onTabSelected(tab: TabLayout.Tab) = fragment.run {
        // While isPageChanged is set, selections are ignored, so setting a tab from code does
        // not echo back to the home fragment.
        if (!fragment.isPageChanged) {
            ViewFinder.suppressPageEvents = false

            sharedViewModel?.currentFragment?.selectTabAt(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // No-op
    }

    /**
     * Reselection is forwarded even while isPageChanged is set.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        fragment.sharedViewModel?.currentFragment?.onTabReselected(tab)
    }
}
