package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects tab selection changes from the shared ViewModel and updates the tab UI accordingly.
 */
class TabSelectionCollector(private val fragment: HomeFragment) {
    /**
     * Suspends while collecting tabSelection; cancelling the launching scope stops the tab
     * updates.
     */
    suspend fun run() {
        fragment.sharedViewModel.tabSelection.collect(TabEmitter(fragment))
    }

    private class TabEmitter(private val fragment: HomeFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // An index with no matching tab is skipped silently by getTabAt returning null.
            if (value != -1) { // -1 means no selection
                fragment.binding.contentBinding.tabLayout.getTabAt(value)?.select()
                // Writes selectedTabIndex, not the tabSelection flow collected here, so the
                // emitted value itself is not cleared.
                fragment.sharedViewModel.selectedTabIndex.value = -1 // Reset after selection
            }
        }
    }
}
