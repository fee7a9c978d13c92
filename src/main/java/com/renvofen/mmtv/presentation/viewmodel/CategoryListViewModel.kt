package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import dispatcher.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class CategoryListViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase
) : ViewModel() {
    /**
     * Null until fetchContentData first runs; content and top news keep separate state so each
     * list can load or fail independently.
     */
    private val dataValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)
    var _dataValue: StateFlow<Resource<List<ComponentConfigs>>?> = dataValue

    private val topNewsValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)
    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>>?> = topNewsValue

    /**
     * Collection runs on the IO dispatcher inside viewModelScope, so it stops when the ViewModel
     * is cleared. Repeated calls are not cancelled and may overwrite each other's results.
     */
    fun fetchContentData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getContentData(id).collect {
                when (it) {
                    is Resource.Success -> dataValue.value = Resource.Success(it.data)
                    is Resource.Loading -> dataValue.setLoading()
                    is Resource.Failure -> dataValue.value = Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }

    /**
     * Mirrors fetchContentData but writes only to topNewsValue. A null error message is again
     * replaced with "Unknown Error".
     */
    fun fetchTopNewsData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopNewsData(id).collect {
                when (it) {
                    is Resource.Success -> topNewsValue.value = Resource.Success(it.data)
                    is Resource.Loading -> topNewsValue.setLoading()
                    is Resource.Failure -> topNewsValue.value = Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }
}
