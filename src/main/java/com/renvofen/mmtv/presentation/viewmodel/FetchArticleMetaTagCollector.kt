/*
 * Routes every Resource emitted by the article meta tag fetch into HomeViewModel.metaTag, which
 * HomeViewModel exposes read-only as _metaTag.
 */
package com.renvofen.mmtv.presentation.viewmodel

import com.renvofen.mmtv.domain.model.ComponentConfigs

import kotlinx.coroutines.flow.FlowCollector

import state.setLoading

import app.analytics.events.Resource

internal class FetchArticleMetaTagCollector(val viewModel: HomeViewModel) : FlowCollector<Resource<ComponentConfigs>> {
    override suspend fun emit(value: Resource<ComponentConfigs>) {
        // A null failure message becomes "Unknown Error", so stored failures always carry text.
        when (value) {
            is Resource.Success -> viewModel.metaTag.value = Resource.Success(value.data)
            is Resource.Loading -> viewModel.metaTag.setLoading()
            is Resource.Failure -> viewModel.metaTag.value = Resource.Failure(value.message ?: "Unknown Error")
        }
    }
}
