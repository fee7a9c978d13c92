/*
 * Registered as a back stack listener, it runs on every back stack change of the DataFragment's
 * parent manager, taking the topmost fragment and, while the fragment has an activity, starting
 * BackStackPingCoroutine on the main dispatcher through CommonUtils.createDeferredWithContext.
 */
package app.fragment.collectors

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener
import androidx.lifecycle.lifecycleScope
import app.core.AppDispatchers
import app.core.CommonUtils
import com.renvofen.mmtv.presentation.fragment.DataFragment

class BackStackListener2(private val fragment: DataFragment) : OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val fm: FragmentManager = fragment.parentFragmentManager
        // last() throws NoSuchElementException if the manager holds no fragments, and this runs
        // before the activity check.
        val lastFragment = fm.fragments.last()
        if (fragment.activity != null) {
            if (fragment.activity!!.supportFragmentManager != null) {
                CommonUtils.createDeferredWithContext(
                    fragment.lifecycleScope,
                    AppDispatchers.main,
                    com.renvofen.mmtv.presentation.fragment.BackStackPingCoroutine(lastFragment, fragment),
                    2
                )
            }
        }
    }
}
