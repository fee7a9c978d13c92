package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import model.SdkComponents

/**
 * Opens the SDK instance's database file [name] (plain or encrypted storage, chosen by
 * DatabaseManager) with the core's tables: the tracked events (DATAPOINTS), the batches built
 * from them for the collector (BATCH_DATA), the key-value store (KEY_VALUE_STORE) and the trigger
 * evaluator's campaign paths (TRIGGERED_CAMPAIGN_PATHS). A query on
 * a table that is not there fails and BaseDao answers it with its failure value.
 */
internal class DatabaseHelper(
    val sdkInstance: SdkComponents,
    context: Context,
    val name: String,
) : SQLiteOpenHelper(context, name, null, DATABASE_VERSION) {

    val tag = "Core_DatabaseHelper"

    /**
     * Runs only when the file does not exist yet; IF NOT EXISTS keeps a statement from failing on
     * a table already there.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // name is logged to show which of the instance's files, plain or encrypted, was created.
        sdkInstance.logger.log { "$tag onCreate() : $name" }
        db.execSQL("CREATE TABLE IF NOT EXISTS DATAPOINTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT)")
        // retry_count starts at 0 and retry_reason at an empty JSON array, so an insert may leave
        // both out.
        db.execSQL("CREATE TABLE IF NOT EXISTS BATCH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT, retry_count INTEGER DEFAULT 0, retry_reason TEXT DEFAULT '[]')")
        db.execSQL("CREATE TABLE IF NOT EXISTS KEY_VALUE_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, timestamp INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TRIGGERED_CAMPAIGN_PATHS (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, module TEXT, campaign_path TEXT, primary_event_time INTEGER, campaign_expiry_time INTEGER, allowed_duration_for_secondary_condition INTEGER, job_id INTEGER, last_performed_primary_event TEXT)")
        // The in-app module's campaigns, stats and test in-app events and batches.
        db.execSQL("CREATE TABLE IF NOT EXISTS INAPP_V3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, type TEXT, status TEXT, state TEXT, priority INTEGER, last_updated_time INTEGER, template_type TEXT, deletion_time INTEGER, last_received_time INTEGER, campaign_meta TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS INAPP_STATS (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, request_id TEXT, payload TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TEST_INAPP_DATAPOINTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, campaign_id TEXT, details TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS DEBUGGER_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, details TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS TEST_INAPP_BATCH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, bid TEXT, campaign_id TEXT, batch_data TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        sdkInstance.logger.log { "$tag onUpgrade() : $oldVersion -> $newVersion" }
    }

    private companion object {
        /**
         * When this rises, an existing file gets onUpgrade, not onCreate, so a table added to
         * onCreate reaches it only through onUpgrade.
         */
        const val DATABASE_VERSION = 1
    }
}
