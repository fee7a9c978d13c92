/*
 * Passes search-history reads and writes straight through to SearchRepository.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.renvofen.mmtv.domain.model.SearchText
import com.renvofen.mmtv.domain.repository.SearchRepository

class SearchRoomViewModel (private val repository: SearchRepository) : ViewModel() {
    fun getAllSearchQueries(): LiveData<List<SearchText>> {
        return repository.getAllSearchQueries()
    }

    /**
     * Suspends, so callers must invoke it from a coroutine; this ViewModel launches none itself.
     */
    suspend fun insertSearchText(text: SearchText) {
        repository.insertSearchText(text)
    }
}
