/*
 * Routes every Resource emitted by the force update fetch into HomeViewModel.forceUpdateInfo, read
 * by observers through _forceUpdateInfo.
 */
package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto

import kotlinx.coroutines.flow.FlowCollector

import state.setLoading

import app.analytics.events.Resource

internal class FetchForceUpdateInfoCollector(val viewModel: HomeViewModel) : FlowCollector<Resource<ForceUpdateDto>> {
    override suspend fun emit(value: Resource<ForceUpdateDto>) {
        // Success is rebuilt around the same data, and a null failure message becomes "Unknown
        // Error".
        when (value) {
            is Resource.Success -> viewModel.forceUpdateInfo.value = Resource.Success(value.data)
            is Resource.Loading -> viewModel.forceUpdateInfo.setLoading()
            is Resource.Failure -> viewModel.forceUpdateInfo.value = Resource.Failure(value.message ?: "Unknown Error")
        }
    }
}
