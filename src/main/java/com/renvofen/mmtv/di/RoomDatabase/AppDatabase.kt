/*
 * Declares the Room database holding the SearchText entity at schema version 1. It hands out one
 * shared instance built from the application context, so every caller reaches the same SearchDao.
 */
package com.renvofen.mmtv.di.RoomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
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

        /**
         * One database per process, built on first use under LOCK.
         */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            // The volatile read skips locking once the database is built. The second check inside
            // LOCK stops two racing threads from both building one.
            return INSTANCE ?: synchronized(LOCK) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java, "search_database"
                ).build().also { INSTANCE = it }
            }
        }

    }
}
