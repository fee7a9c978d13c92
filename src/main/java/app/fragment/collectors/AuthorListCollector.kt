/*
 * Collects the search view model's author-list flow, skipping null values, and reflects each
 * Resource state on the SearchFragment. Loading shows the progress spinner. Success rebuilds the
 * fragment's author list and its adapter. Failure logs an analytics event and reports the error
 * through SearchFragment.trackError. The private emitter writes straight into the fragment's
 * public fields and binding, so the collecting coroutine has to run where Android allows view
 * updates, the main thread.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.model.AuthorList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class AuthorListCollector(private val fragment: SearchFragment) {
    suspend fun collect() {
        // filterNotNull drops null values, so emit only ever receives a Resource. collect does not
        // return until the flow completes or the calling coroutine is cancelled.
        fragment.searchViewModel._authorList.filterNotNull().collect(AuthorListEmitter(fragment))
    }

    private class AuthorListEmitter(private val fragment: SearchFragment) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            when (value) {
                is Resource.Success -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility
                    // This is an unchecked cast. If data is null, the whole update is skipped and
                    // the previous author list and adapter stay on screen.
                    val response = value.data as List<AuthorList>?
                    response?.let {
                        // A fresh list replaces the old one rather than being appended to, so each
                        // success shows only the latest response's authors.
                        fragment.authorList = ArrayList()
                        for (author in it) {
                            fragment.authorList.add(author)
                        }
                        // The adapter is rebuilt only after the list is fully filled.
                        fragment.setupAuthorAdapter()
                    }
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
                    // Failures are logged under "error_event", with the failure message as the
                    // "message" parameter.
                    Firebase.analytics.logEvent("error_event", params)

                    val title = fragment.getString(R.string.dialog_error_no_data)

                    val apiFullUrl: String = value.request?.url?.toString() ?: "Unknown URL"

                    // The context is null once the fragment is detached, and error tracking is
                    // skipped then.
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
