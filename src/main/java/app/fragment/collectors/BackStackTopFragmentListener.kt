/*
 * On each back stack change, reads the last fragment in the parent manager's list (null when that
 * list is empty) and passes it to handleTopFragment in a lifecycle-scoped coroutine on the IO
 * dispatcher.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackStackTopFragmentListener(private val fragment: CategoryListFragment) : 
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Read before launching, so the value reflects the list at the time of the change, not
        // when the coroutine starts.
        val top = fragment.parentFragmentManager.fragments.lastOrNull()
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            fragment.handleTopFragment(top, fragment)
        }
    }
}
