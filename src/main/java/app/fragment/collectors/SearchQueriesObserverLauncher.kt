/*
 * Observes saved search queries for as long as the fragment's view lives, and shows at most four
 * of them through the fragment's search text list and adapter.
 */
package app.fragment.collectors

import android.view.View

class SearchQueriesObserverLauncher(private val fragment: SearchFragment) {

    fun launch() {
        fragment.viewModel.getAllSearchQueries().observe(fragment.viewLifecycleOwner) { list ->
            if (list != null && list.isNotEmpty()) {
                fragment.binding.emptyText.visibility = View.VISIBLE

                fragment.topNewsAdapter?.apply {
                    items = ArrayList()
                    notifyDataSetChanged()
                }

                // Each non-empty emission starts from fresh lists, so earlier queries never pile
                // up. When the adapter is null, only searchTextList is rebuilt.
                fragment.searchTextList = ArrayList()

                // Show at most the first four queries
                if (list.size > 4) {
                    // For example, seven queries keep indices 0 to 3, while three queries are all
                    // kept.
                    for (i in 0..3) {
                        fragment.searchTextList.add(list[i])
                    }
                } else {
                    fragment.searchTextList.addAll(list)
                }

                fragment.topNewsAdapter?.apply {
                    items.addAll(fragment.searchTextList)
                    notifyDataSetChanged()
                }

            } else {
                fragment.binding.emptyText.visibility = fragment.goneVisibility
            }
        }
    }
}
