/*
 * Routes every Resource emitted by the top home menu fetch into HomeViewModel.homeValue, logging
 * each state under the "HomeAPI" prefix before it updates the flow.
 */
package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.domain.model.Menu

import kotlinx.coroutines.flow.FlowCollector

import logging.Logger2

import state.setLoading

import app.analytics.events.Resource

internal class FetchTopHomeMenuCollector(val viewModel: HomeViewModel) : FlowCollector<Resource<List<Menu>>> {
    override suspend fun emit(value: Resource<List<Menu>>) {
        when (value) {
            is Resource.Success -> {
                // Logs the full list through toString before storing it.
                Logger2.debug("HomeAPI: Success" + value.data.toString())
                viewModel.homeValue.value = Resource.Success(value.data)
            }
            is Resource.Loading -> {
                Logger2.debug("HomeAPI: Loading...")
                viewModel.homeValue.setLoading()
            }
            is Resource.Failure -> {
                // Logged at error level with the same fallback text that is stored when the
                // message is null.
                Logger2.error("HomeAPI: Error " + (value.message ?: "Unknown Error"))
                viewModel.homeValue.value = Resource.Failure(value.message ?: "Unknown Error")
            }
        }
    }
}
