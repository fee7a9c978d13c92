/*
 * Feeds the view model's top news flow into the category screen. Loading shows the progress bar
 * and disables pagination. Success hides the bar, clears a flag when the selected title is among
 * the returned components and hands every component to the home adapter. Failure hides the bar and
 * reports the error to analytics and to the fragment's tracker. Nothing here re-enables pagination
 * or touches the list views.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment
import app.analytics.events.Resource
import kotlinx.coroutines.flow.FlowCollector

class TopNewsLoadCollector(private val fragment: CategoryListFragment) {
    class TopNewsFlowCollector<T> (private val fragment: CategoryListFragment) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            when (value) {
                is Resource.Success<*> -> {
                    fragment.binding.progress.visibility = fragment.hiddenVisibility
                    (value.data as List<ComponentConfigs>?)?.let {
                        for (componentConfig in it) {
                            // Compares with ==, so a component with no title URL also matches when
                            // the selected title or its URL is null. Any match sets the flag to
                            // false, and nothing here sets it back to true.
                            if (componentConfig.title?.url == fragment.selectedTitle?.url) {
                                kotlin.jvm.internal.LruMap.titleClickEnabled = false
                            }
                        }
                    }

                    (value.data as List<ComponentConfigs>?)?.let {
                        // Passes the whole list, including any components that matched above.
                        fragment.adapterHome.addComponents(it)
                    }
                }
                is Resource.Loading -> {
                    fragment.binding.progress.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = false
                }
                is Resource.Failure -> {
                    fragment.binding.progress.visibility = fragment.hiddenVisibility
                    val firebaseErrorBundle = bundleOf(
                        "message" to value.message
                    )
                    Firebase.analytics.logEvent("error_event", firebaseErrorBundle)
                    val errorCode = value.code ?: -1
                    val errorMessage = value.errorMessage ?: "Unknown Reason"
                    val url = value.request?.url?.toString() ?: "Unknown URL"
                    fragment.context?.let { context ->
                        fragment.trackErrorOccurred(context as ContextWrapper, errorCode.toString(), errorMessage, url)
                    }
                }
            }
        }
    }

    /**
     * Suspends collecting the top news flow and hands each value to a fresh TopNewsFlowCollector.
     */
    suspend fun collectTopNews() {
        fragment.viewModel._topNewsValue.collect(TopNewsFlowCollector(fragment))
    }
}
