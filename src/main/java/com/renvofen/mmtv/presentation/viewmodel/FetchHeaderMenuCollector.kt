/*
 * Routes every Resource emitted by the header menu fetch into HomeViewModel.headerMenu, which
 * getLiveTVUrl later searches.
 */
package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.domain.model.HeaderMenu

import kotlinx.coroutines.flow.FlowCollector

import state.setLoading

import app.analytics.events.Resource

internal class FetchHeaderMenuCollector(val viewModel: HomeViewModel) : FlowCollector<Resource<List<HeaderMenu>>> {
    override suspend fun emit(value: Resource<List<HeaderMenu>>) {
        // Loading is delegated to setLoading on the flow, and a null failure message becomes
        // "Unknown Error".
        when (value) {
            is Resource.Success -> viewModel.headerMenu.value = Resource.Success(value.data)
            is Resource.Loading -> viewModel.headerMenu.setLoading()
            is Resource.Failure -> viewModel.headerMenu.value = Resource.Failure(value.message ?: "Unknown Error")
        }
    }
}
