/*
 * Each time a success arrives, copies the splash view model's API link list into the global
 * ApiConfig.apiLinks, skipping null emissions.
 */
package app.fragment.collectors

import com.renvofen.mmtv.domain.model.ApiLinks
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.analytics.events.ApiConfig
import app.analytics.events.Resource

class SplashApiLinksLoader(private val fragment: SplashFragment) {
    /**
     * Suspends while collecting and returns only when the flow completes or the calling coroutine
     * is cancelled.
     */
    suspend fun load() {
        fragment.viewModel._apiLinks.filterNotNull().collect(
            ApiLinksCollector
        )
    }

    object ApiLinksCollector : FlowCollector<Resource<List<ApiLinks>>> {
        override suspend fun emit(value: Resource<List<ApiLinks>>) {
            when (value) {
                is Resource.Success -> {
                    val list = value.data
                    // A success with null data leaves an empty list, while Loading and Failure
                    // keep the previous list.
                    ApiConfig.apiLinks = ArrayList()
                    if (list != null) {
                        ApiConfig.apiLinks.addAll(list)
                    }
                }
                is Resource.Loading -> {
                }
                is Resource.Failure -> {
                }
            }
        }
    }
}
