package com.miteria.lens

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.miteria.lens.constansts.EmitterDefaults

/**
 * The events waiting to be sent, in the SQLite table "events" (id, eventData as JSON bytes,
 * dateCreated, eventId). Without a context nothing is stored.
 */
class EventStore(context: Context?) {
    val TAG = "EventStore"

    /** Columns the emitter reads, in this order: id, eventData, dateCreated. */
    val allColumns = arrayOf("id", "eventData", "dateCreated")

    /**
     * -1 means no row has been inserted yet.
     */
    var lastInsertedRowId: Long = -1

    /** How many events one emit reads at most. */
    var sendLimit: Int = EmitterDefaults.sendLimit
        private set

    var database: SQLiteDatabase? = null
        private set

    init {
        if (context != null) {
            // Uses the application context, so the helper never holds an activity.
            database = Helper(context.applicationContext).writableDatabase
        }
    }

    fun updateSendLimit(sendLimit: Int) {
        this.sendLimit = sendLimit
    }

    fun isDatabaseOpen(): Boolean = database?.isOpen == true

    /**
     * Returns 0 when the database is closed or there was no context.
     */
    fun size(): Long = if (isDatabaseOpen()) DatabaseUtils.queryNumEntries(database, "events") else 0

    /** Deletes the events with these row ids; true when any was deleted. */
    fun removeEvents(ids: List<Long>): Boolean {
        // An empty list would produce "IN ()", which is invalid SQL.
        if (!isDatabaseOpen() || ids.isEmpty()) return false
        // One ? per id: [3, 7] gives "id IN (?,?)" with the args "3" and "7".
        val placeholders = ids.joinToString(",") { "?" }
        val args = ids.map { it.toString() }.toTypedArray()
        val removed = database!!.delete("events", "id IN ($placeholders)", args)
        LensLog.debug(TAG, "Removed events from database: %s", removed)
        return removed > 0
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "lens_events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "eventData BLOB, dateCreated TIMESTAMP DEFAULT CURRENT_TIMESTAMP, eventId TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Any version change drops every pending event.
            db.execSQL("DROP TABLE IF EXISTS events")
            onCreate(db)
        }
    }
}
