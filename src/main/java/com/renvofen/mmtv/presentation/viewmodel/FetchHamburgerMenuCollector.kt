/*
 * Routes every Resource emitted by the hamburger menu fetch into HomeViewModel.hamburgerMenuValue,
 * exposed read-only as _hamburgerMenuValue.
 */
package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.domain.model.Menu

import kotlinx.coroutines.flow.FlowCollector

import state.setLoading

import app.analytics.events.Resource

internal class FetchHamburgerMenuCollector(val viewModel: HomeViewModel) : FlowCollector<Resource<List<Menu>>> {
    override suspend fun emit(value: Resource<List<Menu>>) {
        // Assigning value replaces the previous state, because a StateFlow keeps only the latest
        // one.
        when (value) {
            is Resource.Success -> viewModel.hamburgerMenuValue.value = Resource.Success(value.data)
            is Resource.Loading -> viewModel.hamburgerMenuValue.setLoading()
            is Resource.Failure -> viewModel.hamburgerMenuValue.value = Resource.Failure(value.message ?: "Unknown Error")
        }
    }
}
