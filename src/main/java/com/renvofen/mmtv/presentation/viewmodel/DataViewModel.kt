/*
 * Loads one page of category menu data through HomeUseCase and exposes its Resource states to the
 * UI as a read-only StateFlow. The flow stays null until the first emission. A private helper
 * removes EMBED-template components from a component list.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.TemplateType
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.HomePagination
import com.renvofen.mmtv.domain.usecase.HomeUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import dispatcher.DispatcherProvider

@HiltViewModel
class DataViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase,
) : ViewModel() {

    private val dataValue =
        MutableStateFlow<Resource<HomePagination?>?>(null)
    var _dataValue: StateFlow<Resource<HomePagination?>?> = dataValue

    /**
     * offset and limit are passed unchanged to getCategoryMenuData. Each call launches a new
     * collector while earlier ones keep running, so overlapping page requests all write into
     * dataValue.
     */
    fun fetchContentData(id:String, offset: Int, limit: Int) {
        viewModelScope.launch(dispatcherProvider.io()) {


            homeUseCase.getCategoryMenuData(id,offset,limit).collect { response->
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
     * Returns null for a null list and an empty list for an empty one; otherwise it keeps order,
     * e.g. [A(EMBED), B(other), C(EMBED)] becomes [B].
     */
    private fun getComponentConfigsWithoutEmbed(componentList: List<ComponentConfigs>?): List<ComponentConfigs>? {
        val updatedComponentList =
            componentList?.filterNot {
                it.template == TemplateType.EMBED

            }
        return updatedComponentList
    }



}
