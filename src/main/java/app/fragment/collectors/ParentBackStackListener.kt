/*
 * Watches the parent fragment manager's back stack. When the newest fragment it holds is a data,
 * search or live TV screen, it calls backStackPing for that fragment off the main thread.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment
import com.renvofen.mmtv.presentation.fragment.DataFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ParentBackStackListener(private val fragment: DailyProgramListingFragment) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val fragments = fragment.parentFragmentManager.fragments
        // An empty fragment list yields null, which matches no branch.
        val currentFragment = fragments.lastOrNull()
        when (currentFragment) {
            is DataFragment, is SearchFragment, is LiveTvFragment -> {
                fragment.activity?.supportFragmentManager?.let {
                    // Runs on the IO dispatcher in the view lifecycle scope, so the call is
                    // cancelled along with the fragment's view.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.backStackPing(currentFragment)
                    }
                }
            }
        }
    }
}
