/*
 * Collects the home view model's menu flow, skipping null values, and turns each Resource state
 * into SearchFragment updates. Loading shows the progress spinner. Success rebuilds the category
 * filter map, mapping menu titles to their URLs, and sets up the category adapter. Failure logs an
 * analytics event and reports through SearchFragment.trackError. Every change goes directly to the
 * fragment's fields and binding, so collection has to happen on the main thread.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.Menu
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class HomeMenuCollector(private val fragment: SearchFragment) {
    suspend fun collect() {
        // Nulls are filtered out before emit. The call suspends until the flow completes or the
        // coroutine is cancelled.
        fragment.homeViewModel._homeValue.filterNotNull().collect(HomeMenuEmitter(fragment))
    }

    private class HomeMenuEmitter(private val fragment: SearchFragment) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            when (value) {
                is Resource.Success -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility
                    // If data is null, the map is left untouched, but the adapter below is still
                    // set up from whatever filterMap already holds.
                    val response = value.data as List<Menu>?
                    response?.let {
                        // LinkedHashMap keeps insertion order, so categories appear in response
                        // order. If a title repeats, for example "News" then "News" again, the
                        // later URL overwrites the earlier one while the key keeps its first
                        // position.
                        fragment.filterMap = LinkedHashMap()
                        for (menu in it) {
                            fragment.filterMap[menu.title] = menu.url
                        }
                    }

                    // This runs on every success, including when the response is null.
                    fragment.setupCategoryAdapter()
                }

                is Resource.Loading -> {
                    fragment.binding.progress.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility
                    val params = NetworkAwareFragment.createParamBundle(
                        "message",
                        value.message
                    )
                    // The failure message is logged as the "message" parameter of "error_event".
                    Firebase.analytics.logEvent("error_event", params)

                    val title = fragment.getString(R.string.dialog_error_no_data)

                    val apiFullUrl: String = value.request?.url?.toString() ?: "Unknown URL"

                    // A detached fragment has no context, so error tracking is skipped in that
                    // case.
                    if (fragment.context != null) {
                        SearchFragment.trackError(
                            fragment.context as ContextWrapper, "No data found",
                            title, apiFullUrl
                        )
                    }
                }
            }
        }
    }
}
