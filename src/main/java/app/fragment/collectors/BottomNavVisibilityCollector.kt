package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector
import android.view.View

/**
 * Collects bottom navigation visibility changes from the shared ViewModel.
 */
class BottomNavVisibilityCollector(private val fragment: HomeFragment) {
    /**
     * Suspends for as long as the flow collects, so the caller's coroutine scope bounds how long
     * the views are updated.
     */
    suspend fun run() {
        fragment.bottomNavSharedViewModel.isBottomNavShown.collect(Emitter(fragment))
    }

    private class Emitter(private val fragment: HomeFragment) : FlowCollector<Boolean> {
        /**
         * The bottom nav bar and the ad layout always take opposite visibilities, so exactly one
         * of the two is shown.
         */
        override suspend fun emit(value: Boolean) {
            // Control visibility of bottom navigation based on state
            fragment.binding.bottomNavigation.visibility = if (value) View.VISIBLE else View.GONE
            
            // The ad layout is shown only while the bottom nav bar is hidden
            fragment.binding.adLayout.visibility = if (value) View.GONE else View.VISIBLE
        }
    }
}
