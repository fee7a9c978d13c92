/*
 * Holds the footer menu state: fetchFooterMenu collects the use case's flow for a url on the IO
 * dispatcher and mirrors each Resource into a StateFlow that stays null until the first emission.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.Resource
import state.setLoading
import com.renvofen.mmtv.domain.model.FooterMenu
import com.renvofen.mmtv.domain.usecase.BottomNavUseCase
import dispatcher.DispatcherProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class BottomNavBarViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val bottomNavUseCase: BottomNavUseCase
) : ViewModel() {
    /**
     * Null means no fetch has emitted yet, which is distinct from Loading.
     */
    private val _footerMenuValue = MutableStateFlow<Resource<List<FooterMenu>>?>(null)
    var footerMenuValue: StateFlow<Resource<List<FooterMenu>>?> = _footerMenuValue

    fun fetchFooterMenu(url: String) {
        // Each call starts its own collector, and no earlier one is cancelled, so overlapping
        // calls all write here.
        viewModelScope.launch(dispatcherProvider.io()) {
            bottomNavUseCase.getFooterMenu(url).collect {
                // A failure without a message is stored as "Unknown Error".
                when (it) {
                    is Resource.Success -> _footerMenuValue.value = Resource.Success(it.data)
                    is Resource.Loading -> _footerMenuValue.setLoading()
                    is Resource.Failure -> _footerMenuValue.value = Resource.Failure(it.message ?: "Unknown Error")
                }
            }
        }
    }
}
