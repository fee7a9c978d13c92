/*
 * Exposes a single top-news state fed by HomeUseCase. fetchTopNewsData launches a coroutine in
 * viewModelScope on the IO dispatcher and collects the use case's flow. It copies each Resource
 * into a private MutableStateFlow that the UI observes through _topNewsValue, and the value stays
 * null until the first emission.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import dispatcher.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LiveTvViewModel  @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase
) : ViewModel() {
    private val topNewsValue = MutableStateFlow<Resource<List<ComponentConfigs>>?>(null)

    /**
     * Typed as StateFlow so observers cannot set its value directly.
     */
    var _topNewsValue: StateFlow<Resource<List<ComponentConfigs>>?> = topNewsValue


    fun fetchTopNewsData(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopNewsData(id)
                .collect {
                    when (it) {
                        is Resource.Success -> {
                            topNewsValue.value = Resource.Success(it.data)
                        }

                        is Resource.Loading -> {
                            topNewsValue.setLoading()
                        }

                        is Resource.Failure -> {
                            // A null failure message is replaced with "Unknown Error" so the UI
                            // always has text to show.
                            topNewsValue.value = Resource.Failure(it.message ?: "Unknown Error")
                        }

                    }
                }

        }
    }

}
