package app.log.messages

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import entity.KeyValueEntry
import model.SdkComponents

/** Maps key-value store rows to and from their columns (KEY_VALUE_STORE_PROJECTION). */
class SdkStorage(private val context: Context, private val sdkInstance: SdkComponents) {

    /**
     * Columns are 0 id, 1 key, 2 value, 3 timestamp; the entry takes them as id, timestamp, key,
     * value.
     */
    fun fromCursor(cursor: Cursor): KeyValueEntry =
        KeyValueEntry(cursor.getLong(0), cursor.getLong(3), cursor.getString(1), cursor.getString(2))

    /** The entry's columns; a new entry (id -1) leaves the id to the database. */
    fun toContentValues(entry: KeyValueEntry): ContentValues = ContentValues().apply {
        if (entry.id != -1L) put("_id", entry.id)
        put("key", entry.key)
        put("value", entry.value)
        put("timestamp", entry.timestamp)
    }
}
