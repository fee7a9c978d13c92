/*
 * A coroutine body that collects the view model's flow for as long as it runs. Each emission goes
 * to a private collector that switches to the main thread and, by Resource state, shows the
 * progress bar, reports a failure to Firebase and through trackErrorEvent, or fills the adapters.
 * Which adapters get filled depends on the fragment's own component template: the stories template
 * refills the story adapter and sets up the page bar, and any other template gives the first
 * non-empty menu to both the in-depth and the programs adapters.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment
import com.renvofen.mmtv.presentation.fragment.DailyProgramListingFragment.Companion.trackErrorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Fills the daily programs / stories listing from the view model's _dataValue flow: stories go to
 * the story adapter with the page bar, in-depth series and programs to their menu adapters.
 */
class DailyProgramContentsLoader(private val fragment: DailyProgramListingFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the flow keeps emitting.
        fragment.viewModel._dataValue.collect(ContentsCollector(fragment))
    }

    private class ContentsCollector(private val fragment: DailyProgramListingFragment) :
        FlowCollector<Resource<List<ComponentConfigs>?>?> {

        override suspend fun emit(value: Resource<List<ComponentConfigs>?>?) {
            // The flow starts at null before any request; views are touched on the main thread.
            withContext(Dispatchers.Main) {
                when (value) {
                    is Resource.Loading -> fragment.binding.progressBar.visibility = View.VISIBLE
                    is Resource.Success -> {
                        fragment.binding.progressBar.visibility = View.GONE
                        value.data?.let { showComponents(it) }
                    }
                    is Resource.Failure -> {
                        fragment.binding.progressBar.visibility = View.GONE
                        // The failure message goes to Firebase as the "message" parameter of
                        // "error_event".
                        val bundle = NetworkAwareFragment.createParamBundle("message", value.message)
                        Firebase.analytics.logEvent("error_event", bundle)

                        // Missing details are replaced by -1, "Unknown Reason" and "Unknown URL",
                        // so the tracked error always has all three values.
                        val code = value.code ?: -1
                        val error = value.errorMessage ?: "Unknown Reason"
                        val urlStr = value.request?.url?.toString() ?: "Unknown URL"
                        fragment.context?.let { context ->
                            fragment.trackErrorEvent(context as ContextWrapper, code.toString(), error, urlStr)
                        }
                    }
                    null -> {}
                }
            }
        }

        private fun showComponents(components: List<ComponentConfigs>) {
            // An empty success leaves the listing as it was.
            if (components.isEmpty()) return
            if (fragment.componentConfigs?.template == TemplateType.SECTION_STORIES) {
                // The stories component carries the page of items and the paging counts.
                val stories = components.lastOrNull { it.template == TemplateType.SECTION_STORIES }
                    ?: components.first()
                val pagination = fragment.binding.paginationWidget
                val itemCount = stories.totalCount ?: 0
                // A zero or missing total hides the page bar.
                if (itemCount > 0) {
                    pagination.visibility = View.VISIBLE
                    // The page size comes from the text pageLimit: "20" gives 20, while a missing
                    // or non-numeric value such as "abc" gives 10.
                    pagination.paginationPageLimit = stories.pageLimit?.toIntOrNull() ?: 10
                    pagination.updatePagination(itemCount, fragment.pageNumber)
                    pagination.setListener(fragment)
                } else {
                    pagination.visibility = View.GONE
                }
                fragment.storiesAdapter?.let { adapter ->
                    adapter.contents.clear()
                    adapter.contents.addAll(stories.contents)
                    adapter.notifyDataSetChanged()
                }
                // Scrolls back to the top so a new page starts at its first story.
                fragment.binding.scrollView.scrollTo(0, 0)
            } else {
                // In-depth series and programs are the menu of the first component that has one.
                val menus = components.firstOrNull { it.menu.isNotEmpty() }?.menu ?: return
                // Reached only when some component has a menu; the same list then fills both
                // adapters.
                fragment.indepthAdapter?.let { adapter ->
                    adapter.contents.clear()
                    adapter.contents.addAll(menus)
                    adapter.notifyDataSetChanged()
                }
                fragment.programsAdapter?.let { adapter ->
                    adapter.items.clear()
                    adapter.items.addAll(menus)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
