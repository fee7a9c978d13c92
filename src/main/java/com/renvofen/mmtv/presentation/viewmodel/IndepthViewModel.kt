/*
 * Holds two independent screen states: a sub-listing loaded by URL and page, and a top-news list
 * loaded by id. Each fetch method launches a coroutine in viewModelScope on the IO dispatcher. It
 * collects the use case's flow of Resource values and mirrors each one into its own private
 * MutableStateFlow. The UI reads those flows through read-only StateFlow views, and both states
 * stay null until the matching fetch is called.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import com.renvofen.mmtv.domain.usecase.IndepthUseCase
import dispatcher.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class IndepthViewModel  @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val indepthSubListingUseCase: IndepthUseCase,
    private val homeUseCase: HomeUseCase
) : ViewModel() {
    /**
     * Null until fetchIndepthSubListing first emits; after that it holds the latest Success,
     * Loading or Failure from that call.
     */
    private val dataValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)

    var _dataValue: StateFlow<Resource<List<ComponentConfigs>>?> = dataValue

    private val topNewsValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)

    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>>?> = topNewsValue


    /**
     * Each call starts a new collector, so calling it for page 1 and then page 2 leaves both
     * writing into dataValue, and whichever emits last wins.
     */
    fun fetchIndepthSubListing(url: String, page: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            indepthSubListingUseCase.getIndepthSubListing(url, page)
                .collect {
                    when (it) {
                        is Resource.Success -> {
                            dataValue.value = Resource.Success(it.data)
                        }

                        is Resource.Loading -> {
                            dataValue.setLoading()
                        }

                        is Resource.Failure -> {
                            // A Failure with a null message still reaches the UI, as
                            // Failure("Unknown Error").
                            dataValue.value = Resource.Failure(it.message ?: "Unknown Error")
                        }
                    }
                }
        }
    }

    fun fetchTopNewsData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()){
            homeUseCase.getTopNewsData(id)
                .collect{
                    when(it){
                        is Resource.Success -> {
                            topNewsValue.value = Resource.Success(it.data)
                        }
                        is Resource.Loading -> {
                            topNewsValue.setLoading()
                        }
                        is Resource.Failure -> {
                            topNewsValue.value = Resource.Failure(it.message ?: "Unknown Error")
                        }
                    }
                }
        }
    }

}
