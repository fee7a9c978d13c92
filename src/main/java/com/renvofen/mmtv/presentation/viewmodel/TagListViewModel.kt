/*
 * Loads tag results and top-news component lists from HomeUseCase and exposes each as a nullable
 * Resource in its own StateFlow, with null meaning no emission has arrived yet. Each fetch method
 * launches a coroutine in viewModelScope on the IO dispatcher and collects the use case's flow,
 * copying every emission into the matching state. Earlier jobs are not cancelled, so repeated
 * calls run side by side and write to the same flow.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvofen.mmtv.data.source.dto.homeDto.TagResultDto
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.DispatcherProvider
import state.setLoading
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.analytics.events.Resource

@HiltViewModel
class TagListViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase
) : ViewModel() {

    /**
     * Starts as null, so observers must handle the state before the first fetch emits.
     */
    private val dataValue = MutableStateFlow<Resource<TagResultDto>?>(null)
    var _dataValue: StateFlow<Resource<TagResultDto>?> = dataValue

    fun fetchTag(url: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            // Success is rewrapped with its data, and a Failure with a null message becomes
            // "Unknown Error"; Loading goes through setLoading.
            homeUseCase.getTagRequest(url).collect { result ->
                when (result) {
                    is Resource.Success -> dataValue.value = Resource.Success(result.data)
                    is Resource.Loading -> dataValue.setLoading()
                    is Resource.Failure -> dataValue.value =
                        Resource.Failure(result.message ?: "Unknown Error")
                }
            }
        }
    }


    /**
     * Same pattern as the tag state, but holds the list for the id given to fetchTopNewsData.
     */
    private val topNewsValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)
    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>>?> = topNewsValue
    fun fetchTopNewsData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            // A second call with another id does not stop this collection, so the last emission
            // from either call wins.
            homeUseCase.getTopNewsData(id).collect { result ->
                when (result) {
                    is Resource.Success -> topNewsValue.value = Resource.Success(result.data)
                    is Resource.Loading -> topNewsValue.setLoading()
                    is Resource.Failure -> topNewsValue.value =
                        Resource.Failure(result.message ?: "Unknown Error")
                }
            }
        }
    }
}
