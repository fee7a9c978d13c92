package com.renvofen.mmtv.di.RoomDatabase

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renvofen.mmtv.data.source.dto.SearchDao
import com.renvofen.mmtv.domain.model.SearchText

@Database(entities = [SearchText::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase(){

    abstract fun searchDao(): SearchDao

    companion object {

        @Volatile
        @JvmField
        var INSTANCE: AppDatabase? = null

        @JvmField
        val LOCK = Any()

    }
}
