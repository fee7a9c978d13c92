package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import com.renvofen.mmtv.presentation.fragment.ResponseType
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
     * The same two requests as the category list screen reads them: the listing page and the top
     * news, each loading, loaded or failed.
     */
    val mutableSharedFlowStateFlow = MutableStateFlow(ListingResponse(ResponseType.LOADING))
    val genericMutableSharedFlowStateFlow = MutableStateFlow(ListingResponse(ResponseType.LOADING))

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
                mutableSharedFlowStateFlow.value = listingResponse(it, id)
            }
        }
    }

    /**
     * Mirrors fetchContentData but writes to topNewsValue and the top news flow. A null error
     * message is again replaced with "Unknown Error".
     */
    fun fetchTopNewsData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopNewsData(id).collect {
                when (it) {
                    is Resource.Success -> topNewsValue.value = Resource.Success(it.data)
                    is Resource.Loading -> topNewsValue.setLoading()
                    is Resource.Failure -> topNewsValue.value = Resource.Failure(it.message ?: "Unknown Error")
                }
                genericMutableSharedFlowStateFlow.value = listingResponse(it, id)
            }
        }
    }

    /**
     * The listing form of one state of a request to url; a failure without a message gets
     * "Unknown Error", like the flows above.
     */
    private fun listingResponse(resource: Resource<List<ComponentConfigs>>, url: String): ListingResponse =
        when (resource) {
            is Resource.Success -> ListingResponse(
                ResponseType.SUCCESS,
                ListingPage.from(resource.data.orEmpty(), url)
            )
            is Resource.Loading -> ListingResponse(ResponseType.LOADING)
            is Resource.Failure -> ListingResponse(
                ResponseType.ERROR,
                errorMessage = resource.message ?: "Unknown Error"
            )
        }
}
