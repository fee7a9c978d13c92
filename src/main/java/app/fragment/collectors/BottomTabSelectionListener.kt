package app.fragment.collectors

import com.google.android.material.tabs.TabLayout
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment
import app.logging.Logger2

class BottomTabSelectionListener(private val fragment: CategoryListFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The same message text is logged for selection and reselection.
        Logger2.log("tabs onTabSelected ${tab.text}")
        // Nothing is forwarded when the shared view model has no home fragment. There is no
        // suppression check, unlike FragmentTabSelectionListener.
        fragment.sharedViewModel.currentFragment?.selectTabAt(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {
        Logger2.log("tabs onTabSelected ${tab.text}")
        fragment.sharedViewModel.currentFragment?.onTabReselected(tab)
    }
}
