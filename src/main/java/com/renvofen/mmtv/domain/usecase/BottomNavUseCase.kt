/*
 * Turns the footer-menu fetch into a cold flow of UI states. Each collection emits Loading, calls
 * the repository, maps every menu entry to a FooterMenu and emits Success. An HTTP error becomes
 * Failure carrying the response message.
 */
package com.renvofen.mmtv.domain.usecase

import app.analytics.events.Resource
import com.renvofen.mmtv.domain.model.FooterMenu
import com.renvofen.mmtv.domain.repository.BottomNavRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

import java.io.IOException

import javax.inject.Inject

class BottomNavUseCase @Inject constructor(private val repository: BottomNavRepository) {
    fun getFooterMenu(url: String): Flow<Resource<List<FooterMenu>>> = flow {
        try {
            emit(Resource.Loading())

            val repositoryResult = repository.getFooterMenu(url)
            val result = repositoryResult.menu.map {
                it.toFooterMenu()
            }
            emit(Resource.Success(result))
        } catch (e: HttpException) {
            emit(Resource.Failure(e.message()))
        } catch (e: IOException) {
            // I/O errors get a fixed message; any other exception type is not caught and
            // propagates to the collector.
            emit(Resource.Failure("Network issue"))
        }
    }
}
