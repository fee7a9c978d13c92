/*
 * Collects the shared view model's loadingState flow for HomeFragment and shows the content's
 * loading view on true, hiding it on false.
 */
package app.fragment.collectors

import com.renvofen.mmtv.presentation.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

private class LoadingStateCollector(private val fragment: HomeFragment) {
    suspend fun collect() {
        val lifecycleScope = fragment.sharedViewModel.loadingState
        lifecycleScope.collect(LoadingStateEmitter(fragment))
    }

    class LoadingStateEmitter(private val fragment: HomeFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val loadingView = fragment.binding.contentBinding.loadingView
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden loader takes no layout space.
            val visibility = if (value) 0 else 8
            loadingView.visibility = visibility
        }
    }
}
