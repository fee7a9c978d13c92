/*
 * Loads the list of API links when fetchApiLinks is called. It collects HomeUseCase's flow on the
 * I/O dispatcher within the view model's scope and publishes each Resource through a read-only
 * flow that starts as null.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvofen.mmtv.domain.model.ApiLinks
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
class SplashViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase
) :
    ViewModel() {

    private val apiLinks = MutableStateFlow<Resource<List<ApiLinks>>?>(null)
    var _apiLinks: StateFlow<Resource<List<ApiLinks>>?> = (apiLinks)

    /**
     * Each call starts a new collection that writes into the same flow; a Failure with a null
     * message is stored as Failure("Unknown Error").
     */
    fun fetchApiLinks() {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getApiLinks().collect {
                when (it) {
                    is Resource.Success -> apiLinks.value = Resource.Success(it.data)
                    is Resource.Loading -> apiLinks.setLoading()
                    is Resource.Failure -> apiLinks.value =
                        Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }
}
