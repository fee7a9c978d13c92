/*
 * Collects the sub-listing view model's data flow and applies each emitted resource state to the
 * fragment's views. On Loading it shows the progress bar. On Success it shows the content, sets up
 * pagination and refills the adapter from one chosen component. On Failure it shows the no-network
 * layout and reports the error. Every branch but null touches the fragment's binding, so
 * collection must only run while that binding exists.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment.Companion.createParamBundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.IndepthSubListingFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.ceil

class DailyProgramLoader(private val fragment: IndepthSubListingFragment) {

    /**
     * Does not return until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun load() {
        fragment.viewModel._dataValue.collect(DailyProgramCollector(fragment))
    }

    private class DailyProgramCollector(private val fragment: IndepthSubListingFragment) :
        FlowCollector<Resource<List<ComponentConfigs>>?> {

        override suspend fun emit(value: Resource<List<ComponentConfigs>>?) {

            // Index of the component whose counts and contents are shown; it stays 0, the first
            // component, when none has the sub-listing template.
            var position = 0

            when (value) {
                // The flow's initial value, before any request has started.
                null -> {}

                is Resource.Success<*> -> {
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.binding.lfNoNetwork.visibility = View.GONE
                    fragment.binding.sectionRecycler.visibility = View.VISIBLE
                    fragment.binding.tvArticleCount.visibility = View.VISIBLE

                    val data = value.data as List<ComponentConfigs>?

                    data?.let {

                        // A null or empty list skips pagination and adapter updates, yet the
                        // content views stay visible and the load timer still stops.
                        if (it.isNotEmpty()) {
                            // The last sub-listing component wins
                            val componentCount = it.size
                            // For templates [A, SUBLISTING, B, SUBLISTING], position ends at 3.
                            for (subCount in 0..(componentCount - 1)) {
                                val componentConfig = it[subCount]
                                if (componentConfig.template == TemplateType.SECTION_INDEPTH_SUBLISTING) {
                                    position = subCount
                                }
                            }

                            fragment.binding.pagination.isEnabled = true

                            // A missing totalCount counts as zero, which hides the pagination bar.
                            var itemCount = it[position].totalCount ?: 0
                            if (itemCount > 0) {
                                fragment.binding.pagination.visibility =
                                    View.VISIBLE
                                // A missing pageLimit falls back to 10 items per page.
                                fragment.binding.pagination.paginationPageLimit =
                                    it[position].pageLimit?.toInt() ?: 10
                            } else {
                                fragment.binding.pagination.visibility =
                                    View.GONE
                                itemCount = 0
                            }
                            val pagination = fragment.binding.pagination
                            // With 25 items and a limit of 10, 2.5 rounds up to 3 pages; zero
                            // items give zero pages.
                            val totalPages =
                                ceil(itemCount.toFloat() / pagination.paginationPageLimit).toInt()

                            pagination.maxCount = itemCount
                            pagination.binding.lastPage.text = totalPages.toString()
                            // Pagination is reset to page one and the fragment registered as its
                            // listener only when currentPage is "1"; on other pages only maxCount
                            // and the last-page label change.
                            if (fragment.currentPage == "1") {
                                pagination.updatePagination(
                                    itemCount,
                                    "1"
                                )
                                pagination.setListener(fragment)
                            }

                            fragment.binding.container.visibility = View.VISIBLE

                            // The adapter's list is replaced and fully redrawn; with no adapter
                            // the data is dropped.
                            fragment.adapter?.let { adapter ->

                                adapter.contents.clear()
                                adapter.contents.addAll(it[position].contents)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    fragment.stopLoadTimer()
                }

                is Resource.Loading -> {

                    fragment.binding.nestedScrollView.scrollTo(0, 0)

                    fragment.binding.lfNoNetwork.visibility = View.GONE
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the list's space in the layout while
                    // loading.
                    fragment.binding.sectionRecycler.visibility = View.INVISIBLE
                    fragment.binding.tvArticleCount.visibility = View.INVISIBLE
                }

                is Resource.Failure -> {
                    fragment.binding.progressBar.visibility = View.GONE
                    fragment.binding.lfNoNetwork.visibility = View.VISIBLE

                    // The message is logged to Firebase Analytics first, then the code, reason and
                    // URL, with fallbacks -1, "Unknown Reason" and "Unknown URL", go to the
                    // fragment's error tracking.
                    val bundle = createParamBundle("message", value.message)
                    Firebase.analytics.logEvent("error_event", bundle)

                    val code = value.code ?: -1
                    val error = value.errorMessage ?: "Unknown Reason"
                    val urlStr = value.request?.url?.toString() ?: "Unknown URL"
                    // Skipped when the fragment has no context; the cast throws if the context is
                    // not a ContextWrapper.
                    fragment.context?.let { context ->
                        fragment.trackErrorOccurred(
                            context as ContextWrapper,
                            code.toString(),
                            error,
                            urlStr
                        )
                    }
                }
            }
        }
    }
}
