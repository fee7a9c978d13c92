/*
 * Keeps string values by key in the KEY_VALUE_STORE table through DatabaseManager, with SdkStorage
 * converting between entries and rows. put works as an upsert: it looks the key up with get, then
 * either updates the existing row with a fresh timestamp or inserts a new entry with id -1. Each
 * method catches any Throwable and logs it at level 1, so callers see failures only as a null from
 * get or a write that did not happen.
 */
package app.keyvalue

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.log.messages.SdkStorage
import contract.KEY_VALUE_STORE_PROJECTION
import database.DatabaseManager
import entity.KeyValueEntry
import dbmodel.WhereClause
import model.SdkComponents
import dbmodel.DatabaseQuery

internal class KeyValueStore(
    context: Context,
    private val databaseManager: DatabaseManager,
    private val sdkInstance: SdkComponents
) {
    /**
     * Converts between KeyValueEntry and database rows via fromCursor and toContentValues.
     */
    private val storage = SdkStorage(context, sdkInstance)

    fun get(key: String): KeyValueEntry? {
        var cursor: Cursor? = null
        try {
            val query = DatabaseQuery(
                KEY_VALUE_STORE_PROJECTION,
                WhereClause("key = ? ", arrayOf(key))
            )
            cursor = databaseManager.query("KEY_VALUE_STORE", query)
            // Only the first matching row is read; any further rows with the same key are ignored.
            return if (cursor != null && cursor.moveToFirst()) {
                storage.fromCursor(cursor)
            } else {
                cursor?.close()
                null
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                logLevel = 1,
                throwable = t
            ) { "Core_KeyValueStore get() : " }
            // An error is returned as null, the same as a missing key, so put would then try an
            // insert.
            return null
        } finally {
            // The finally block closes the cursor on every path, including after a successful
            // read.
            cursor?.close()
        }
    }

    fun put(key: String, value: String) {
        try {
            val entry = get(key)
            if (entry != null) {
                // The stored id is kept and the timestamp refreshed, though update matches rows by
                // key rather than id.
                update(KeyValueEntry(entry.id, System.currentTimeMillis(), key, value.toString()))
            } else {
                try {
                    // The id -1L marks an entry that is not yet in the table.
                    databaseManager.insert(
                        "KEY_VALUE_STORE",
                        storage.toContentValues(KeyValueEntry(-1L, System.currentTimeMillis(), key, value.toString()))
                    )
                } catch (t: Throwable) {
                    sdkInstance.logger.log(
                        logLevel = 1,
                        throwable = t,
                        message = { "Core_KeyValueStore insert() : " }
                    )
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                logLevel = 1,
                throwable = t,
                message = { "Core_KeyValueStore put() : " }
            )
        }
    }

    fun update(entry: KeyValueEntry) {
        try {
            val contentValues: ContentValues = storage.toContentValues(entry)
            // Matching on key means every row with this key receives the same values.
            val whereClause = "key = ? "
            val whereArgs = arrayOf(entry.key)
            databaseManager.update(
                "KEY_VALUE_STORE",
                contentValues,
                whereClause,
                whereArgs
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                logLevel = 1,
                throwable = t,
                message = { "Core_KeyValueStore update() : " }
            )
        }
    }
}
