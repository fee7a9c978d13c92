package app.fragment.collectors

import app.util.ViewFinder
import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.ArticlesFragment

/**
 * Forwards tab clicks in the articles screen to the home fragment through the shared view model.
 */
class FragmentTabSelectionListener(private val fragment: ArticlesFragment) : 
    TabLayout.OnTabSelectedListener {
    
    override fun onTabSelected(tab: TabLayout.Tab) = fragment.run {
        // While suppressSelection is set, selections are ignored, so setting a tab from code does
        // not echo back to the home fragment.
        if (!fragment.suppressSelection) {
            ViewFinder.active = false

            sharedViewModel?.homeFragment?.selectTabAt(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // No-op
    }

    /**
     * Reselection is forwarded even while suppressSelection is set.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        fragment.sharedViewModel?.homeFragment?.onTabReselected(tab)
    }
}
