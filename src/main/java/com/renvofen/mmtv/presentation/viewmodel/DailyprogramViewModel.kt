/*
 * Holds screen state for two lists of component configurations loaded through use cases, each
 * exposed as a read-only StateFlow. Each fetch method launches a coroutine in viewModelScope on
 * the io dispatcher and collects the use case's Resource flow. It copies every Success, Loading or
 * Failure emission into a backing flow. fetchContentData and fetchStoriesListing share one backing
 * flow, while fetchTopNewsData feeds its own.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import com.renvofen.mmtv.domain.usecase.StoriesListingUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import dispatcher.DispatcherProvider

@HiltViewModel
class DailyprogramViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase,
    private val storiesListingUseCase: StoriesListingUseCase

) : ViewModel() {

    /**
     * Starts as null, so observers can tell that nothing has been emitted yet from a Loading,
     * Success or Failure state.
     */
    private val dataValue =
        MutableStateFlow<Resource<List<ComponentConfigs>?>?>(null)
    /**
     * This is the same instance as dataValue under a read-only type, so it reflects every write
     * from fetchContentData and fetchStoriesListing.
     */
    var _dataValue: StateFlow<Resource<List<ComponentConfigs>?>?> = dataValue

    private val topNewsValue =
        MutableStateFlow<Resource<List<ComponentConfigs>?>?>(null)
    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>?>?> = topNewsValue

    /**
     * Each call starts a new collector and does not cancel earlier ones, so repeated calls can
     * interleave their emissions into dataValue, with the latest write winning.
     */
    fun fetchContentData(id:String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getContentData(id).collect { response->
                when(response){
                    is Resource.Success -> {
                        dataValue.value = Resource.Success(response.data)
                    }
                    is Resource.Loading -> {
                         dataValue.setLoading()
                    }
                    is Resource.Failure -> {
                        // A null failure message is replaced with a fixed text, so observers
                        // always receive a non-null message.
                        dataValue.value = Resource.Failure(response.message ?: "Unknown Error")
                    }
                }
            }
        }
    }

    /**
     * Writes into the same dataValue as fetchContentData, so whichever flow emits last decides
     * what _dataValue shows.
     */
    fun fetchStoriesListing(url:String,page:String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            storiesListingUseCase.getStoriesListing(url,page).collect { response->
                when(response){
                    is Resource.Success -> {

                        dataValue.value = Resource.Success(response.data)
                    }
                    is Resource.Loading -> {
                        dataValue.setLoading()
                    }
                    is Resource.Failure -> {
                        dataValue.value = Resource.Failure(response.message ?: "Unknown Error")
                    }
                }
            }
        }
    }


    /**
     * Uses its own topNewsValue, so top news results never overwrite the content or stories state.
     */
    fun fetchTopNewsData(id:String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopNewsData(id).collect { response->
                when(response){
                    is Resource.Success -> {
                        topNewsValue.value = Resource.Success(response.data)
                    }
                    is Resource.Loading -> {
                        topNewsValue.setLoading()
                    }
                    is Resource.Failure -> {
                        topNewsValue.value = Resource.Failure(response.message ?: "Unknown Error")
                    }
                }
            }
        }
    }


}
