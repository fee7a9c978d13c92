/*
 * Handles back-stack changes in the home fragment's parent manager. It takes the last fragment in
 * that manager's list and the selected header tab, and passes both to the home fragment's handler
 * in a lifecycle-bound coroutine.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.launch
import logging.Logger2

class BackStackChangeListener (private val fragment: HomeFragment) :
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // lastOrNull gives null when the manager holds no fragments, and then the change is
        // ignored.
        val  recentFragment = fragment.parentFragmentManager.fragments.lastOrNull()

        if (recentFragment != null) {
            // TabLayout reports -1 when no tab is selected, which fails the range check below.
            val tabPosition = fragment.binding.header.tabLayout.selectedTabPosition;
            // Only positions that map to a known menu entry are handled
            if (tabPosition >= 0 && tabPosition < HomeFragment.menus.size) {
                fragment.lifecycleScope.launch {
                    fragment.handleBackStackChange(recentFragment, tabPosition)
                }
            } else {
                Logger2.warn("Invalid tab position: $tabPosition")
            }
        }
    }

}
