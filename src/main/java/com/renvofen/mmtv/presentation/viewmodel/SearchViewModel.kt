/*
 * Holds the search screen's state in four separate pairs, each a private mutable flow with a
 * public read-only view: search results, an author list, top news items and trending searches.
 * Each fetch method starts a coroutine in the view model's scope on the I/O dispatcher. It
 * collects a flow from HomeUseCase and writes each emitted Resource into its own flow, where the
 * UI observes the latest value. Every flow starts as null, and the fetch methods share no state,
 * so they may be called in any order.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvofen.mmtv.data.source.dto.homeDto.SearchResultDto
import com.renvofen.mmtv.data.source.dto.homeDto.TrendingSearch
import com.renvofen.mmtv.domain.model.AuthorList
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import dispatcher.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import state.setLoading
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.analytics.events.Resource

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase
) :
    ViewModel() {

    /**
     * Null means fetchSearch has not yet been called; the public view below exposes this same flow
     * read-only.
     */
    private val dataValue = MutableStateFlow<Resource<SearchResultDto>?>(null)
    var _dataValue: StateFlow<Resource<SearchResultDto>?> = dataValue
    private val authorList = MutableStateFlow<Resource<List<AuthorList>>?>(null)
    var _authorList: StateFlow<Resource<List<AuthorList>>?> = authorList
    private val topNewsValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)
    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>>?> = (topNewsValue)
    private val trendingSearch = MutableStateFlow<Resource<TrendingSearch>?>(null)
    var _trendingSearch: StateFlow<Resource<TrendingSearch>?> = trendingSearch


    /**
     * Calling this again launches another collection alongside any that is still running, and both
     * write into authorList, so the latest emission from either wins. A Failure with a null
     * message is stored as Failure("Unknown Error").
     */
    fun fetchAuthorList(authorApi: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getAuthorList(authorApi).collect {
                when (it) {

                    is Resource.Success -> authorList.value = Resource.Success(it.data)
                    is Resource.Loading -> authorList.setLoading()
                    is Resource.Failure -> authorList.value =
                        Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }

    /**
     * Loads top news components for the given id into topNewsValue, mapping each Resource the same
     * way as fetchAuthorList.
     */
    fun fetchContentData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopNewsData(id).collect() {
                when (it) {
                    is Resource.Success -> topNewsValue.value = Resource.Success(it.data)
                    is Resource.Loading -> topNewsValue.setLoading()
                    is Resource.Failure -> topNewsValue.value =
                        Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }

    fun fetchSearch(url: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Unlike the other fetches, exceptions thrown while collecting are caught and stored
            // as a Failure carrying the exception's message, or "Unknown Error" when it has none.
            try {

                homeUseCase.getSearchResult(url).collect {
                    dataValue.value = when (it) {
                        is Resource.Success -> Resource.Success(it.data)
                        is Resource.Loading -> Resource.Loading()
                        is Resource.Failure -> {
                            val errorMessage = it.message ?: "Unknown Error"
                            // A message such as "query failed: Result window is too large" is
                            // replaced by "Maximum results limit exceeded"; any other message
                            // passes through unchanged.
                            if (errorMessage.contains("Result window is too large")) {
                                Resource.Failure("Maximum results limit exceeded")
                            } else {
                                Resource.Failure(errorMessage)
                            }
                        }
                        else -> Resource.Failure("Unknown Error")
                    }
                }
            } catch (e: Exception) {
                dataValue.value = Resource.Failure(e.message ?: "Unknown Error")
            }
        }
    }

    /**
     * Follows the same pattern as fetchAuthorList, writing into trendingSearch.
     */
    fun fetchTrending(url: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTrendingSearch(url).collect {
                when (it) {
                    is Resource.Success -> trendingSearch.value = Resource.Success(it.data)
                    is Resource.Loading -> trendingSearch.setLoading()
                    is Resource.Failure -> trendingSearch.value =
                        Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }
}
