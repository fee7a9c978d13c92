/*
 * Collects trending searches from the search view model and turns each menu entry into a chip in
 * the fragment's chip group. Loading shows the progress bar, and Success hides it and adds the
 * chips. Failure hides the bar, logs an analytics error event and reports the error with the
 * request URL.
 */
package app.fragment.collectors

import android.content.ContextWrapper
import android.view.View
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.renvofen.mmtv.R
import com.renvofen.mmtv.data.source.dto.homeDto.TrendingSearch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import app.ui.base.NetworkAwareFragment
import app.analytics.events.Resource

class TrendingSearchLoader(private val fragment: SearchFragment) {

    suspend fun load() {
        fragment.searchViewModel._trendingSearch.filterNotNull().collect(
            TrendingSearchCollector(fragment)
        )
    }

    private class TrendingSearchCollector(
        private val fragment: SearchFragment
    ) : FlowCollector<Resource<TrendingSearch>> {

        override suspend fun emit(value: Resource<TrendingSearch>) {
            when (value) {
                is Resource.Success -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility

                    val trendingSearch = value.data
                    // Chips are appended to whatever the group already holds, and a null result or
                    // menu adds none. Each chip is inflated with attachToRoot false so that
                    // inflate returns the chip itself for the cast, and addView below attaches it.
                    trendingSearch?.menu?.forEach { menuItem ->
                        val chip = fragment.layoutInflater
                            .inflate(R.layout.chip_item, fragment.binding.chips, false) as Chip

                        chip.apply {
                            text = menuItem.title
                            // Each chip gets a fresh id so the chip group can tell the chips apart
                            // when it tracks the checked one.
                            id = View.generateViewId()
                            setOnCheckedChangeListener(
                                ChipCheckedListener(fragment, this, this)
                            )
                        }

                        fragment.binding.chips.addView(chip)
                    }
                }

                is Resource.Loading -> {
                    fragment.binding.progress.visibility = View.VISIBLE
                }

                is Resource.Failure -> {
                    fragment.binding.progress.visibility = fragment.goneVisibility

                    Firebase.analytics.logEvent(
                        "error_event",
                        NetworkAwareFragment.createParamBundle("message", value.message)
                    )

                    val errorMessage = fragment.getString(R.string.st_something_went_wrong)
                    // Falls back to "Unknown URL" when the failure carries no request URL.
                    val urlString = value.request?.url?.toString() ?: "Unknown URL"

                    fragment.context?.let {
                        SearchFragment.trackError(it as ContextWrapper, "No data found", errorMessage, urlString)
                    }
                }
            }
        }
    }
}
