/*
 * Suspends while the fragment's view model inserts the given search text.
 */
package app.fragment.collectors

import com.renvofen.mmtv.domain.model.SearchText

class InsertDataCoroutine(private val fragment: SearchFragment, private val searchText: SearchText) {
    suspend fun insert() {
        fragment.viewModel.insertSearchText(searchText)
    }
}
