/*
 * Declares the Room database that stores SSOCredentials at schema version 4, plus a provider that
 * builds one instance on its first call and returns that same object on every later call. The
 * builder gets both hand-written migrations from the companion object, so a file at version 2 or 3
 * is upgraded step by step to 4 when it opens. The built instance allows queries on the main
 * thread.
 */
package com.miteria.ssolib.dataSource.Room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.miteria.ssolib.SSOCredentials
import com.miteria.ssolib.SsoDao

@Database(entities = [SSOCredentials::class], version = 4, exportSchema = true)
abstract class SSODatabase : RoomDatabase() {
    abstract fun getSsoDao(): SsoDao

    object SSODatabaseProvider {
        private var instance: SSODatabase? = null

        /**
         * Only the first call uses the passed context. The builder takes its applicationContext,
         * so the cached database keeps the application context rather than the caller's.
         */
        fun getInstance(context: Context): SSODatabase {
            if (instance == null) {

                val builder = Room.databaseBuilder(
                    context.applicationContext,
                    SSODatabase::class.java, "MM_SSO_SDK_database"
                )
                // Room chains the registered migrations: a version-2 file runs 2→3 and then 3→4,
                // and a version-3 file runs only 3→4.
                builder.addMigrations(migration2To3)
                builder.addMigrations(migration3To4)
                builder.allowMainThreadQueries()

                instance = builder.build()
            }
            return instance!!
        }
    }

   companion object {
       /**
        * Adds a nullable user_id column to SSOModel, and existing rows get NULL in it.
        */
       private val migration2To3: Migration = object : Migration(2, 3) {
           override fun migrate(database: SupportSQLiteDatabase) {
               database.execSQL("ALTER TABLE SSOModel ADD COLUMN user_id TEXT")
           }
       }

       /**
        * Only adds the model_sso_ui table and leaves SSOModel as it is.
        */
       private val migration3To4: Migration = object : Migration(3, 4) {
           override fun migrate(database: SupportSQLiteDatabase) {
               // Create the model_sso_ui table
               database.execSQL("""CREATE TABLE model_sso_ui (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                backgroundColor TEXT,
                colorPrimary TEXT,
                colorOnPrimary TEXT,
                colorDarkPrimary TEXT,
                colorDarkOnPrimary TEXT,
                logo TEXT,
                lastModifiedTime INTEGER,
                isDark INTEGER
            )""")
           }
           }



   }
}
