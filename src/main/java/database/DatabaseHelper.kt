package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.SdkComponents

/**
 * Opens the SDK instance's database file [name] (plain or encrypted storage, chosen by
 * DatabaseManager). The SDK tables' definitions are not part of this source, so creating and
 * upgrading the file only logs; a query on a table that is not there fails and BaseDao answers
 * it with its failure value.
 */
internal class DatabaseHelper(
    val sdkInstance: SdkComponents,
    context: Context,
    val name: String,
) : SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {

    val tag = "Core_DatabaseHelper"

    override fun onCreate(db: SQLiteDatabase) {
        sdkInstance.logger.log { "$tag onCreate() : $name" }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        sdkInstance.logger.log { "$tag onUpgrade() : $oldVersion -> $newVersion" }
    }

    private companion object {
        const val DATABASE_VERSION = 1
    }
}
