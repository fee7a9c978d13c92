/*
 * Wraps the app database's search DAO, both to read every stored search query and to save a new
 * one.
 */
package com.renvofen.mmtv.domain.repository

import com.renvofen.mmtv.di.RoomDatabase.AppDatabase
import com.renvofen.mmtv.domain.model.SearchText

class SearchRepository(private val appDatabase: AppDatabase) {

    /**
     * This call does not suspend, unlike the insert.
     */
    fun getAllSearchQueries() = appDatabase.searchDao().getAllSearches()

    suspend fun insertSearchText(text: SearchText){
        appDatabase.searchDao().insertSearchText(text)
    }


}
