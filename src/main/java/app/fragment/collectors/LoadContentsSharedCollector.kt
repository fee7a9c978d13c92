/*
 * Drives the search results screen from the search view model's data flow. The screen name is set
 * once before collection starts. Loading scrolls to the top, shows the loading container, disables
 * pagination and hides the result list. Success hides the loader, derives the result count and
 * page count, writes the hint text, replaces the adapter contents and decides whether pagination
 * is shown. A zero count also shows the empty view and reports the query URL as an error. Failure
 * clears the results and hides the list views. All of this mutates SearchFragment's fields and
 * binding directly, so it has to run on the main thread.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.text.Html
import android.view.View
import app.analytics.events.ApiConfig
import app.analytics.events.Resource
import app.ui.base.NetworkAwareFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.SearchResultDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class LoadContentsSharedCollector(private val fragment: SearchFragment) {
    suspend fun collect() {
        // The screen name is set before collect starts, so it is already in place when the first
        // emission arrives.
        fragment.sharedViewModel.screenName = "SearchFragment"

        fragment.searchViewModel._dataValue.filterNotNull().collect(SearchContentsEmitter(fragment))
    }

    private class SearchContentsEmitter(private val fragment: SearchFragment) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            when (value) {
                is Resource.Success -> {
                    // These calls undo what Loading set: the container and progress are hidden,
                    // the list is shown, and pagination is re-enabled.
                    fragment.binding.container.visibility = View.GONE
                    fragment.binding.progress.visibility = View.GONE
                    fragment.binding.secondaryList.visibility = View.VISIBLE
                    fragment.pagination.isEnabled = true

                    // If data is null, the views above still change, but the count, hint and
                    // adapter keep their previous state.
                    val response = value.data as SearchResultDto?
                    response?.let {
                        // A missing totalCount counts as 0, which sends the flow into the
                        // empty-result branch.
                        fragment.resultCount = (it.totalCount ?: 0)
                        if (fragment.resultCount > 0) {
                            // The pagination view is hidden here. The visibility of
                            // binding.pagination is decided later by the 15-result check.
                            fragment.pagination.visibility = fragment.goneVisibility
                            fragment.binding.contentView.visibility = fragment.goneVisibility
                        } else {
                            // This normalises non-positive counts. A totalCount of -3 becomes 0,
                            // and the page math below then yields 0 pages.
                            fragment.resultCount = 0
                            fragment.binding.contentView.visibility = View.VISIBLE
                            val typedCharacters =
                                fragment.binding.searchField.text.toString()
                            val title = fragment.getString(R.string.no_data_available)
                            val desc = fragment.getString(R.string.dialog_error_no_data)
                            // The first configured API link supplies the search endpoint.
                            val apiUrl = ApiConfig.apiLinks.firstOrNull()?.apiForSearch
                            // Without a search endpoint the reported URL falls back to a placeholder
                            val modifiedApiUrl = if (apiUrl != null) "$apiUrl?q=$typedCharacters" +
                                    "&startDate=${fragment.startDate}&endDate=${fragment.endDate}&category=${fragment.category}&author=${fragment.author}&offset=${ 0 }&limit=${ 15 }" else "Unknown URL"
                            // A fixed host is joined to the path and query built above. The query
                            // always uses offset 0 and limit 15, so the reported URL describes the
                            // first page.
                            val apiFullUrl = "https://www.portal.example$modifiedApiUrl"

                            if (fragment.context != null) {
                                SearchFragment.trackError(fragment.context as ContextWrapper, title,
                                    desc, apiFullUrl)
                            }

                            fragment.pagination.visibility = fragment.goneVisibility
                            // With an empty query the hint is hidden. Its text is still set below.
                            if (fragment.binding.searchField.text.toString().isEmpty()) {
                                fragment.binding.hint.visibility = fragment.goneVisibility
                            }
                        }
                        // Float division avoids integer truncation. For example, 47 results with a
                        // page limit of 15 gives 3.13, which rounds up to 4 pages.
                        val pages = fragment.resultCount.toFloat() / fragment.binding.pagination.paginationPageLimit
                        // pageOffset holds the total page count and is shown as the last-page
                        // label.
                        fragment.pageOffset = Math.ceil(pages.toDouble()).toInt()
                        fragment.binding.pagination.maxCount = fragment.resultCount
                        fragment.binding.pagination.binding.lastPage.text = fragment.pageOffset.toString()

                        // The pagination reset and listener registration happen only on the first
                        // successful load. Later successes, such as page changes, keep the current
                        // pagination state.
                        if (fragment.isFirstPage) {
                            fragment.isFirstPage = false
                            fragment.pagination.clearTexts()
                            fragment.pagination.updatePagination(
                                fragment.resultCount,
                                "1"
                            )
                            fragment.pagination.setListener(fragment)
                        }

                        // An empty query uses count-only strings, with a separate resource for
                        // exactly 1. A count of 0 with an empty query falls through to
                        // search_results_count.
                        fragment.binding.hint.text = if (fragment.binding.searchField.text.toString().isEmpty()) {
                            if (fragment.resultCount == 1) fragment.getString(
                                R.string.search_results_total_no_query,
                                fragment.resultCount
                            ) else fragment.getString(
                                R.string.search_results_count,
                                fragment.resultCount
                            )
                        } else {
                            // With a query, the string resources take the typed text.
                            // Html.fromHtml renders any markup they contain, with separate empty,
                            // singular and plural wording.
                            if (fragment.resultCount == 0) {
                                // No items found
                                Html.fromHtml(
                                    fragment.getString(
                                        R.string.search_results_empty,
                                        fragment.binding.searchField.text.toString()
                                    )
                                )
                            } else if (fragment.resultCount == 1) {
                                // Singular
                                Html.fromHtml(
                                    fragment.getString(
                                        R.string.search_results_count_for_singular,
                                        fragment.resultCount,
                                        fragment.binding.searchField.text.toString()
                                    )
                                )
                            } else {
                                // Plural
                                Html.fromHtml(
                                    fragment.getString(
                                        R.string.search_results_count_for,
                                        fragment.resultCount,
                                        fragment.binding.searchField.text.toString()
                                    )
                                )
                            }
                        }

                        // The adapter is reset before new contents are added, so each response
                        // replaces the visible page instead of extending it.
                        fragment.searchAdapter?.resetContents()
                        fragment.searchAdapter?.addContents(response.contents, true)

                        // Up to 15 results fit on one page, so pagination is hidden. For example,
                        // 15 results hide it and 16 show it.
                        if (fragment.resultCount <= 15) {
                            fragment.binding.pagination.visibility = fragment.goneVisibility
                        } else {
                            fragment.binding.pagination.visibility = View.VISIBLE
                        }
                        // Results are made visible only after the count, hint and adapter are all
                        // updated.
                        fragment.setResultsVisible(true)
                    }
                }

                is Resource.Loading -> {
                    // A new load starts the results from the top.
                    fragment.binding.scroll.scrollTo(0, 0)
                    fragment.binding.progress.visibility = View.GONE
                    fragment.binding.container.visibility = View.VISIBLE
                    // Pagination stays disabled until Success sets isEnabled back to true, so the
                    // page cannot change mid-load.
                    fragment.pagination.isEnabled = false
                    // INVISIBLE keeps the list's layout space, unlike GONE, so the screen does not
                    // jump while loading.
                    fragment.binding.secondaryList.visibility = View.INVISIBLE
                }

                is Resource.Failure -> {
                    fragment.binding.container.visibility = View.GONE
                    fragment.binding.progress.visibility = View.GONE
                    // The count is zeroed and the adapter cleared, so results from an earlier
                    // search do not linger after a failure.
                    fragment.resultCount = 0
                    fragment.searchAdapter?.resetContents()
                    fragment.binding.secondaryList.visibility = View.GONE
                    fragment.binding.tertiaryList.visibility = View.GONE
                    fragment.binding.pagination.visibility = View.GONE
                    // The empty-state view replaces every result-related view.
                    fragment.binding.contentView.visibility = View.VISIBLE
                    fragment.binding.hint.visibility = View.GONE
                    val params = NetworkAwareFragment.createParamBundle(
                        "message",
                        value.message
                    )
                    // The failure message is logged under "error_event".
                    Firebase.analytics.logEvent("error_event", params)

                    val title = fragment.getString(R.string.dialog_error_no_data)

                    val apiFullUrl: String = value.request?.url?.toString() ?: "Unknown URL"

                    // When the fragment is detached its context is null, and error tracking is
                    // skipped.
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
