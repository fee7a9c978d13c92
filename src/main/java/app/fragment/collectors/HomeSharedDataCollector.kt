/*
 * Shows or hides the home header as the shared view model's contentVisible flow emits: true makes
 * it visible, and false sets it to GONE, removing it from layout.
 */
package app.fragment.collectors

import android.view.View
import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

class HomeSharedDataCollector(private val fragment: HomeFragment) {
    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun collectSharedData() {
        fragment.sharedViewModel.contentVisible.collect(AppBarVisibilityCollector(fragment))
    }

    private class AppBarVisibilityCollector(private val fragment: HomeFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val isStickyBarVisible = value
            fragment.binding.header.root.visibility = if (isStickyBarVisible) View.VISIBLE else View.GONE
        }
    }
}
