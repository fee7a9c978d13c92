/*
 * Builds view models by reflection, handing each the shared SearchRepository when its class has a
 * constructor taking exactly that one argument.
 */
package com.renvofen.mmtv.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renvofen.mmtv.domain.repository.SearchRepository
import logging.Logger2

class SearchViewModelFactory(
    private val repository: SearchRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            val viewModelConstructor =
                modelClass.getDeclaredConstructor(SearchRepository::class.java)
            return viewModelConstructor.newInstance(repository)
        } catch (e: Exception) {
            Logger2.log(e.message.toString())
        }
        // If no such constructor exists or it throws, the error is logged and NewInstanceFactory
        // falls back to the class's no-argument constructor.
        return super.create(modelClass)
    }

}
