/*
 * Collects the top-news resource stream from the search view model and reflects its state on the
 * search screen. Loading shows the progress bar and disables pagination. Success hides the bar,
 * adds the components to the home adapter and stops the load timer. Failure hides the bar, logs an
 * analytics error event and reports the error with the request URL.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.ComponentConfigs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.ui.base.NetworkAwareFragment
import app.analytics.events.Resource

class TopNewsSearchLoader(private val fragment: SearchFragment) {

    /**
     * Null emissions are dropped, and the call suspends until the flow completes or its coroutine
     * is cancelled.
     */
    suspend fun load() {
        fragment.searchViewModel._topNewsValue.filterNotNull().collect(
            TopNewsSearchCollector(fragment)
        )
    }

    private class TopNewsSearchCollector(
        private val fragment: SearchFragment
    ) : FlowCollector<Resource<List<ComponentConfigs>>> {

        override suspend fun emit(value: Resource<List<ComponentConfigs>>) {
            when (value) {
                is Resource.Success -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility

                    val list = value.data
                    list?.let {
                        // A null list adds nothing, but the load timer is still stopped so loading
                        // completes.
                        fragment.adapterHome.addComponents(it)
                    }
                    fragment.stopLoadTimer()
                }

                is Resource.Loading -> {
                    fragment.binding.progress.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = false
                }

                is Resource.Failure -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility

                    Firebase.analytics.logEvent(
                        "error_event",
                        NetworkAwareFragment.createParamBundle("message", value.message)
                    )

                    val errorMessage = fragment.getString(R.string.st_something_went_wrong)
                    // Falls back to "Unknown URL" when the failure carries no request or the
                    // request has no URL.
                    val urlString = value.request?.url?.toString() ?: "Unknown URL"

                    // The error is reported only while the fragment has a context, that is, while
                    // it is attached.
                    fragment.context?.let {
                        SearchFragment.trackError(it as ContextWrapper, "No data found", errorMessage, urlString)
                    }
                }
            }
        }
    }
}
