package database

import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import android.content.ContentValues
import model.SdkComponents

import android.content.Context
import android.database.Cursor

/**
 * Interface between model and data store
 */
class DatabaseManager(context: Context, sdkInstance: SdkComponents) {
    /**
     * Encrypted and plain storage use different database names, so switching the encryption
     * setting opens a separate database rather than reusing existing data.
     */
    internal val dao: BaseDao = BaseDao(
        DatabaseHelper(
            sdkInstance, context,
            if (sdkInstance.initConfig.storageSecurityConfig.storageEncryptionConfig.isEncryptionEnabled) {
                "MOEInteractions_Encrypted"
            } else {
                "MOEInteractions"
            }
        )
    )


    fun delete(tableName: String): Int {
        return dao.delete(tableName)
    }

    /** Deletes the rows that [whereClause] selects; the count, or -1 on failure. */
    fun delete(tableName: String, whereClause: WhereClause): Int {
        return dao.delete(tableName, whereClause)
    }

    /** The new row's id, or -1 on failure. */
    fun insert(tableName: String, contentValues: ContentValues): Long {
        return dao.insert(tableName, contentValues)
    }

    /** Updates the rows that [whereClause] and [whereArgs] select; the count, or -1 on failure. */
    fun update(tableName: String, contentValues: ContentValues, whereClause: String, whereArgs: Array<String>): Int {
        return dao.update(tableName, contentValues, WhereClause(whereClause, whereArgs))
    }


    /**
     * The cursor may be null on failure; the caller owns and must close it.
     */
    fun query(tableName: String, query: DatabaseQuery): Cursor? {
        return dao.query(tableName, query)
    }


}
