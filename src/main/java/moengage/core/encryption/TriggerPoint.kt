package moengage.core.encryption

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import database.DatabaseManager
import dbmodel.DatabaseQuery
import dbmodel.WhereClause
import device.DeviceInfo
import model.SdkComponents
import moengage.core.encryption.state.SharedPrefState

/**
 * The storage encryption's migration: moves an instance's data from its plain database into its
 * encrypted one, and keeps in the SDK's default preferences in which form the instance's shared
 * preferences are.
 */
internal class TriggerPoint(private val context: Context, val sdkInstance: SdkComponents) {

    fun setSharedPrefState(state: SharedPrefState) {
        // The key carries the app id, so each app id keeps its own state. The state is stored by
        // its name, so renaming an entry changes the stored text.
        PayloadParser.defaultPreferences(context)
            .putString("core_moengage_pref_state" + DeviceInfo.getAppId(context), state.name)
    }

    companion object {

        /**
         * Copies the rows of each of the plain database's tables into the same table of the
         * encrypted database, oldest first; each copy gets a new row id there.
         */
        fun migrate(
            context: Context,
            fromSdkInstance: SdkComponents,
            toSdkInstance: SdkComponents,
            fromDatabaseManager: DatabaseManager,
            toDatabaseManager: DatabaseManager
        ) {
            val tables = ArrayList<String>()
            // Lists the app's own tables. SQLite's and Android's bookkeeping tables are left out,
            // since the target database keeps its own.
            fromDatabaseManager.query(
                "sqlite_master",
                DatabaseQuery(
                    arrayOf("name"),
                    WhereClause("type = ? AND name NOT IN (?, ?)", arrayOf("table", "android_metadata", "sqlite_sequence"))
                )
            )?.use { cursor -> while (cursor.moveToNext()) tables.add(cursor.getString(0)) }
            for (table in tables) {
                var count = 0
                // Rows are read in _id order, so the copies keep their relative order under their
                // new ids.
                fromDatabaseManager.query(table, DatabaseQuery(null, null, orderBy = "_id ASC"))?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val values = ContentValues()
                        DatabaseUtils.cursorRowToContentValues(cursor, values)
                        // _id is dropped so the target assigns its own and the copies cannot clash
                        // with rows already there.
                        values.remove("_id")
                        // A failed insert (-1) is skipped, not retried; count holds only the rows
                        // that went in.
                        if (toDatabaseManager.insert(table, values) != -1L) count++
                    }
                }
                toSdkInstance.logger.log { "Core_MigrationHandler migrateDatabase() : $table: $count rows" }
            }
        }
    }
}
