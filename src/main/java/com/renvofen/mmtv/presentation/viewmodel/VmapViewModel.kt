/*
 * Exposes the VMAP tag content from VmapUseCase as a nullable Resource state that starts at null.
 * getVmapTag collects the use case's flow on the IO dispatcher in viewModelScope and copies each
 * emission into that state.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvofen.mmtv.data.source.dto.brighcove.VmapContentDto
import com.renvofen.mmtv.domain.usecase.VmapUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.DispatcherProvider
import state.setLoading
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.analytics.events.Resource

@HiltViewModel
class VmapViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val vmapUseCase: VmapUseCase
) : ViewModel() {

    private val vmapValue = MutableStateFlow<Resource<VmapContentDto>?>(null)
    /**
     * Refers to the same MutableStateFlow instance, so a value written through it reaches every
     * collector and is replaced by the next emission.
     */
    var _vmapValue: MutableStateFlow<Resource<VmapContentDto>?> = vmapValue

    /**
     * Takes no argument, and every call starts a new collection that runs alongside any earlier
     * one.
     */
    fun getVmapTag() {
        viewModelScope.launch(dispatcherProvider.io()) {
            vmapUseCase.getVmapTag().collect { result ->
                when (result) {
                    is Resource.Success -> {
                        vmapValue.value = Resource.Success(result.data)
                    }

                    is Resource.Loading -> {
                        vmapValue.setLoading()
                    }

                    is Resource.Failure -> {
                        // A null failure message is replaced so the UI always gets text.
                        vmapValue.value =
                            Resource.Failure(result.message ?: "Unknown Error")
                    }
                }
            }
        }
    }
}
