/*
 * Room DAO for the search_table history, read newest queryId first as observable LiveData.
 */
package com.renvofen.mmtv.data.source.dto

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.renvofen.mmtv.domain.model.SearchText

@Dao
interface SearchDao {
	@Query("SELECT * FROM search_table ORDER BY queryId DESC")
	fun getAllSearches(): LiveData<List<SearchText>>

	/**
	 * IGNORE drops an insert that conflicts with an existing row, without throwing.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	suspend fun insertSearchText(searchText: SearchText)
}
