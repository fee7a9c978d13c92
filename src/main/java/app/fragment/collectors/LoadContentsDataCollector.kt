/*
 * Drives the category listing screen from the view model's data flow by matching each emitted
 * Resource as success, loading or failure and updating the fragment's views, pagination state and
 * content adapter. Success picks one component, stores its total count, derives the page count and
 * replaces the adapter contents. An empty list or zero total instead shows the toolbar and reports
 * an error with a page-one URL. Loading scrolls to the top, hides the lists and disables
 * pagination, which only the success branch turns back on. Failure logs an analytics event and
 * reports the error code, message and request URL.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.presentation.fragment.CategoryListFragment
import app.analytics.events.ApiConfig
import app.analytics.events.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.ceil

class LoadContentsDataCollector(private val fragment: CategoryListFragment) {
    /**
     * Holds the fragment and writes straight into its binding and fields, so emissions must arrive
     * while that binding exists. The type parameter is unconstrained, and the when ignores any
     * value that is not one of the three Resource cases.
     */
    class DataFlowCollector<T> (private val fragment: CategoryListFragment) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            when (value) {
                is Resource.Success<*> -> {
                    fragment.binding.errorContainer.visibility = View.GONE
                    fragment.binding.emptyText.visibility = View.VISIBLE
                    fragment.binding.list.visibility = View.VISIBLE
                    fragment.binding.loadingContainer.visibility = View.VISIBLE
                    fragment.binding.progress.visibility = fragment.hiddenVisibility
                    fragment.binding.errorText.visibility = fragment.hiddenVisibility
                    fragment.binding.secondaryList.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = true

                    (value.data as List<ComponentConfigs>?)?.let {
                        if (it.isNotEmpty()) {
                            // Use the last section listing component, or the first component if none
                            var listingIndex = 0
                            // Later matches overwrite earlier ones, so templates [other,
                            // SECTION_LISTING, other, SECTION_LISTING] leave the index at 3; with
                            // no match it stays 0.
                            for ((index, consume) in it.withIndex()) {
                                if (consume.template == TemplateType.SECTION_LISTING) {
                                    listingIndex = index
                                }
                            }

                            // A null totalCount counts as 0 and sends the screen down the empty
                            // branch.
                            fragment.totalCount = it.get(listingIndex).totalCount?:0
                            if (fragment.totalCount > 0) {
                                fragment.pagination.visibility= View.VISIBLE
                                fragment.binding.list.visibility = View.VISIBLE
                                fragment.binding.toolbar.visibility = fragment.hiddenVisibility
                            }
                            else {
                                fragment.totalCount = 0
                                fragment.binding.toolbar.visibility= View.VISIBLE
                                fragment.binding.list.visibility = fragment.hiddenVisibility
                                fragment.pagination.visibility= fragment.hiddenVisibility
                                val errorTitle = fragment.getString(R.string.data_error_msg)
                                val errorMessage = fragment.getString(R.string.error_message)
                                // String templates render a missing first API link or a null
                                // selected title as the text null inside this URL.
                                val url = "https://www.news-portal.example${ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing}${fragment.selectedTitle?.url}&page=1"
                                fragment.context?.let { context ->
                                    fragment.trackErrorOccurred(context as ContextWrapper, errorTitle, errorMessage, url)
                                }
                            }

                            // Runs for a zero total as well, so the page count and the total-page
                            // label drop to 0 in that case.
                            with(fragment.binding.pagination) {
                                val floatValue = fragment.totalCount.toFloat()
                                // Rounds up so a partial last page counts: with a limit of 10, a
                                // total of 25 gives ceil(2.5) = 3 pages.
                                fragment.pageCount =
                                    ceil(floatValue / paginationPageLimit).toFloat().toInt()
                                maxCount = fragment.totalCount

                                binding.totalPage.text = fragment.pageCount.toString()
                                // Only the first successful load clears the pagination texts,
                                // starts it at page 1 and registers the fragment as its listener;
                                // later emissions just refresh the counts.
                                if (fragment.isFirstPage) {
                                    fragment.isFirstPage = false
                                    fragment.pagination.clearTexts()
                                    fragment.pagination.updatePagination(fragment.totalCount, "1")
                                    fragment.pagination.setListener(fragment)
                                }
                            }

                            // Clears before adding, so each success replaces the listed contents
                            // rather than appending to them.
                            fragment.contentAdapter?.resetContents()
                            fragment.contentAdapter?.addContents(it[listingIndex].contents, true)
                        }
                        else {
                            fragment.binding.toolbar.visibility= View.VISIBLE
                            val errorTitle = fragment.getString(R.string.data_error_msg)
                            val errorMessage = fragment.getString(R.string.error_message)
                            val url = "https://www.news-portal.example${ApiConfig.apiLinks.firstOrNull()?.apiForCategoryListing}${fragment.selectedTitle?.url}&page=1"
                            fragment.context?.let { context ->
                                fragment.trackErrorOccurred(context as ContextWrapper, errorTitle, errorMessage, url)
                            }
                        }
                    }
                    // Runs on every success, whether the data was null, empty or listed.
                    fragment.stopLoadTimer()
                }
                is Resource.Loading -> {
                    // Jumps back to the top of the scroll view as each new load begins.
                    fragment.binding.scroll.scrollTo(0, 0)
                    fragment.binding.loadingContainer.visibility = View.INVISIBLE
                    fragment.binding.errorContainer.visibility = View.VISIBLE
                    fragment.binding.emptyText.visibility = View.INVISIBLE
                    fragment.binding.progress.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = false
                    fragment.binding.list.visibility = View.INVISIBLE
                    fragment.binding.secondaryList.visibility = View.INVISIBLE
                }
                is Resource.Failure -> {
                    fragment.binding.errorContainer.visibility = View.GONE
                    fragment.binding.progress.visibility = fragment.hiddenVisibility
                    fragment.binding.errorText.visibility = fragment.hiddenVisibility
                    fragment.binding.toolbar.visibility = View.VISIBLE
                    fragment.binding.secondaryList.visibility = View.VISIBLE
                    val firebaseErrorBundle = bundleOf(
                        "message" to value.message
                    )
                    Firebase.analytics.logEvent("error_event", firebaseErrorBundle)
                    // Missing fields fall back to -1, Unknown Reason and Unknown URL, so the
                    // tracker always receives three strings.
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
     * Suspends in collect on the view model's flow and passes every emission through one new
     * DataFlowCollector; it returns only when that flow completes.
     */
    suspend fun collectContents() {
        fragment.viewModel._dataValue.collect(DataFlowCollector(fragment))
    }
}
