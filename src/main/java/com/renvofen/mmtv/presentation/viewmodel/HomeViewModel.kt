/*
 * Holds the home screen's menu, header, force update and meta tag state as StateFlows. Each is
 * filled by a fetch method that launches a coroutine on the io dispatcher and collects a use case
 * flow through a matching collector in this package. The collectors write to the internal mutable
 * flows, while outside code reads the StateFlow views that share them. Every flow starts null
 * until its first fetch emits.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renvofen.mmtv.data.source.dto.homeDto.ForceUpdateDto
import com.renvofen.mmtv.domain.model.ComponentConfigs
import com.renvofen.mmtv.domain.model.HeaderMenu
import com.renvofen.mmtv.domain.model.Menu
import com.renvofen.mmtv.domain.usecase.HomeUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import dispatcher.DispatcherProvider

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import app.analytics.events.Resource

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val homeUseCase: HomeUseCase,
) : ViewModel() {
     /**
      * These are internal so the collectors in this module can assign them, and null means no
      * fetch has emitted yet.
      */
     internal val homeValue = MutableStateFlow<Resource<List<Menu>?>?>(null)
     internal val hamburgerMenuValue = MutableStateFlow<Resource<List<Menu>?>?>(null)
     internal val headerMenu = MutableStateFlow<Resource<List<HeaderMenu>?>?>(null)
     internal val forceUpdateInfo = MutableStateFlow<Resource<ForceUpdateDto?>?>(null)
     internal val metaTag = MutableStateFlow<Resource<ComponentConfigs?>?>(null)

    /**
     * This is the same object as homeValue, typed as StateFlow so that readers get no setter.
     */
    var _homeValue: StateFlow<Resource<List<Menu>?>?> = homeValue

    var _hamburgerMenuValue: StateFlow<Resource<List<Menu>?>?> = hamburgerMenuValue

    var _headerMenu: StateFlow<Resource<List<HeaderMenu>?>?> = headerMenu

    var _forceUpdateInfo: StateFlow<Resource<ForceUpdateDto?>?> = forceUpdateInfo

    /**
     * Only LIVE_TV is read here: getLiveTVUrl compares its value "LIVE" to the header menu titles.
     */
    enum class TopMenuItems(val value: String) {
        SEARCH("SEARCH"),
        SIGN_IN("SIGN IN"),
        LIVE_TV("LIVE"),
        PODCASTS("PODCAST")
    }

    /**
     * The address of the page on show, for the screen's error reports; null until one is known.
     */
    val pageUrl = MutableStateFlow<String?>(null)

    var _metaTag: StateFlow<Resource<ComponentConfigs?>?> = metaTag

    fun fetchArticleMetaTag(url: String) {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared, and repeated
        // calls start parallel collections that write the same flow.
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getArticleMetaTag(url).collect(FetchArticleMetaTagCollector(this@HomeViewModel))
        }
    }

    /** Returns the url of the loaded header menu entry whose title matches the live TV item. */
    fun getLiveTVUrl(): String? {
        // Returns null if headerMenu is null, holds no data, or has no title equal to "LIVE"
        // ignoring case, so "live" matches but "Live TV" does not.
        return headerMenu.value?.data?.find { it.title.equals(TopMenuItems.LIVE_TV.value, true) }?.url
    }

    fun fetchForceUpdateInfo() {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.fetchForceUpdateInfo().collect(FetchForceUpdateInfoCollector(this@HomeViewModel))
        }
    }

    fun fetchHamburgerMenu(id: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getHamburgerMenu(id).collect(FetchHamburgerMenuCollector(this@HomeViewModel))
        }
    }

    fun fetchHeaderMenu(url: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getHeaderMenu(url).collect(FetchHeaderMenuCollector(this@HomeViewModel))
        }
    }

    fun fetchTopHomeMenu(topMenu: String) {
        viewModelScope.launch(dispatcherProvider.io()) {
            homeUseCase.getTopHomeMenu(topMenu).collect(FetchTopHomeMenuCollector(this@HomeViewModel))
        }
    }
}
