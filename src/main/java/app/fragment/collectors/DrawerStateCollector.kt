/*
 * Collects the shared view model's drawerState flow for HomeFragment and applies each Boolean to
 * the drawer layout. True opens the drawer holding binding.frameTwo, and false closes the
 * start-edge drawer. collect suspends until the flow completes.
 */
package app.fragment.collectors

import androidx.core.view.GravityCompat
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

private class DrawerStateCollector(private val fragment: HomeFragment) {
    suspend fun collect() {
        val lifecycleScope = fragment.sharedViewModel.drawerState
        lifecycleScope.collect(DrawerStateEmitter(fragment))
    }

    class DrawerStateEmitter(private val fragment: HomeFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val shouldOpen = value
            val navButton = fragment.drawerLayout
            if (shouldOpen) {
                navButton.openDrawer(fragment.binding.frameTwo)
            } else {
                navButton.closeDrawer(GravityCompat.START)
            }
        }
    }
}
