package app.fragment.collectors

import android.content.ContextWrapper
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment.Companion.createParamBundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class loads the Top News components
 * with the help of IndepthViewModel (Presentation Layer)
 */
class TopNewsLoader(private val fragment: IndepthSubListingFragment) {

    /**
     * This method will collect the data from '_topNewsValue', which is exposed by
     * IndepthViewModel (Presentation Layer)
     */
    suspend fun load() {
        // Suspends for as long as _topNewsValue keeps emitting.
        fragment.viewModel._topNewsValue.collect(TopNewsCollector(fragment))
    }

    /**
     * This class will be called when emitter emits the data.
     * Here 'Loading', 'Success' and 'Failure' will be emitted.
     * For each event, the below method will be called.
     */
    private class TopNewsCollector(private val fragment: IndepthSubListingFragment) :
        FlowCollector<Resource<List<ComponentConfigs>>?> {

        /**
         * Each emission is handled on its own; no state is kept between emissions.
         */
        override suspend fun emit(value: Resource<List<ComponentConfigs>>?) {
            // Loading changes nothing on screen for top news.
            when (value) {

                // The flow's initial value, before any request has started.
                null -> {}

                /**
                 * [value] will be Resource.Loading when the [emit] method is called
                 */
                is Resource.Loading -> {

                }
                /**
                 * [value] will be Resource.Success when the [emit] method is called with Data
                 */
                is Resource.Success<*> -> {
                    // Unchecked cast; a null list adds nothing.
                    val data = value.data as List<ComponentConfigs>?
                    data?.let {
                        // Adds the components to the home adapter on every success, so repeated
                        // emissions add them again.
                        fragment.adapterHome.addComponents(it)
                    }
                }

                /**
                 * [value] will be Resource.Failure when the [emit] method is called with error
                 */
                is Resource.Failure -> {
                    // The failure is reported to Firebase Analytics even if the fragment is
                    // detached.
                    val bundle = createParamBundle("message", value.message)
                    Firebase.analytics.logEvent("error_event", bundle)

                    // Missing fields get placeholders: code -1, "Unknown Reason", "Unknown URL".
                    val code = value.code ?: -1
                    val error = value.errorMessage ?: "Unknown Reason"
                    val urlStr = value.request?.url?.toString() ?: "Unknown URL"
                    // Skipped when there is no context; the cast fails if the context is not a
                    // ContextWrapper.
                    fragment.context?.let { context ->
                        fragment.trackErrorOccurred(context as ContextWrapper, code.toString(), error, urlStr)
                    }

                }
            }
        }
    }
}
