package app.fragment.collectors

import android.content.ContextWrapper
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment.Companion.trackErrorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Adds the top news components under the daily programs / stories listing from the view model's
 * _topNewsValue flow.
 */
class DailyProgramTopNewsLoader(private val fragment: DailyProgramListingFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the flow keeps emitting.
        fragment.viewModel._topNewsValue.collect(TopNewsCollector(fragment))
    }

    private class TopNewsCollector(private val fragment: DailyProgramListingFragment) :
        FlowCollector<Resource<List<ComponentConfigs>?>?> {

        override suspend fun emit(value: Resource<List<ComponentConfigs>?>?) {
            // Only the adapter call switches to the main thread; the failure branch runs on the
            // collecting thread.
            when (value) {
                is Resource.Success -> {
                    // Each success adds its components, so a repeated emission adds them again.
                    value.data?.let {
                        withContext(Dispatchers.Main) { fragment.adapterHome.addComponents(it) }
                    }
                }
                is Resource.Failure -> {
                    val bundle = NetworkAwareFragment.createParamBundle("message", value.message)
                    Firebase.analytics.logEvent("error_event", bundle)

                    // -1 and the fallback strings are reported when the failure lacks them, so the
                    // tracked error always has a code, a reason and a URL.
                    val code = value.code ?: -1
                    val error = value.errorMessage ?: "Unknown Reason"
                    val urlStr = value.request?.url?.toString() ?: "Unknown URL"
                    // A detached fragment has no context, so the error then goes only to
                    // analytics.
                    fragment.context?.let { context ->
                        fragment.trackErrorEvent(context as ContextWrapper, code.toString(), error, urlStr)
                    }
                }
                // Loading, and the null before any request, change nothing for top news.
                else -> {}
            }
        }
    }
}
