/*
 * Runs insert, delete, update and query on a named table through the helper's writable database,
 * catching any Throwable, logging it and returning a sentinel instead of throwing: -1 for writes,
 * null for query.
 */
package database

import android.content.ContentValues
import android.database.Cursor
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import logging.Logger

/**
 * Data access object for common database operations
 */
internal class BaseDao(val dbHelper: DatabaseHelper) {

    fun insert(tableName: String, contentValue: ContentValues): Long {
        return try {
            // SQLiteDatabase.insert itself returns -1 when the insert fails, so -1 means failure
            // whether or not an exception was thrown.
            return dbHelper.writableDatabase.insert(tableName,null, contentValue)
        } catch (e: Throwable) {
            Logger.print(1, e) { "Core_BaseDao insert() : " }
            -1L
        }
    }

    fun delete(tableName: String, whereClause: WhereClause? = null): Int {
        return try {
            // A null whereClause passes a null selection, which deletes every row in the table.
            dbHelper.writableDatabase.delete(tableName, whereClause?.selection, whereClause?.selectionArgs)
        } catch (e: Throwable) {
            Logger.print(1, e) { "Core_BaseDao delete() : " }
            -1
        }
    }

    /** Returns the count of updated rows, or -1 on failure. */
    fun update(tableName: String, contentValue: ContentValues, whereClause: WhereClause?): Int {
        return try {
            dbHelper.writableDatabase.update(tableName, contentValue, whereClause?.selection, whereClause?.selectionArgs)
        } catch (e: Throwable) {
            Logger.print(1, e) { "Core_BaseDao update() : " }
            -1
        }
    }

    fun query(tableName: String, queryParams: DatabaseQuery): Cursor? {
        return try {
            val writableDatabase = dbHelper.writableDatabase
            val whereClause = queryParams.whereClause
            // The caller owns the returned cursor and must close it; reads also go through the
            // writable database.
            writableDatabase.query(
                tableName,
                queryParams.projection,
                whereClause?.selection,
                whereClause?.selectionArgs,
                queryParams.groupBy,
                queryParams.having,
                queryParams.orderBy,
                // -1 means no limit
                if (queryParams.limit != -1) queryParams.limit.toString() else null
            )
        } catch (e: Throwable) {
            Logger.print(1, e) { "Core_BaseDao query() : " }
            // Callers must null-check, since null stands for a failed query.
            null
        }
    }
}
