/*
 * Registers the trigger-evaluator module and, on database migration, copies the
 * TRIGGERED_CAMPAIGN_PATHS rows from the old storage into the new one. A ConsentCache built from
 * both instances and providers supplies the read mapper, the write mapper, the target database and
 * the log tag. Each row is read with the CampaignColumns projection, mapped to a record, mapped
 * back to ContentValues and inserted one at a time. Any throwable is logged rather than rethrown,
 * and the cursor is closed either way.
 */
package trigger.evaluator

import android.content.Context
import android.database.Cursor
import database.DatabaseManager
import integration.ModuleIntegration
import model.ModuleInfo
import model.SdkComponents
import schema.CampaignColumns
import storage.DatabaseQuery
import inapp.repository.CampaignMapper
import ui.binding.ConsentCache

internal class TriggerEvaluatorModule : ModuleIntegration {
    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(
            ModuleInfo(MODULE_NAME, SDK_VERSION, true)
        )
    }

    override fun onDatabaseMigration(
        context: Context,
        fromInstance: SdkComponents,
        toSdkInstance: SdkComponents,
        fromStorageProvider: DatabaseManager,
        toStorageProvider: DatabaseManager,
    ) {
        val utility = ConsentCache(
            context,
            fromInstance,
            toSdkInstance,
            fromStorageProvider,
            toStorageProvider
        )
        var cursor: Cursor? = null
        try {
            toSdkInstance.logger.log {
                "${utility.tag}onDatabaseMigration() : "
            }
            cursor = fromStorageProvider.query(
                "TRIGGERED_CAMPAIGN_PATHS", DatabaseQuery(
                    columns = CampaignColumns.projections
                )
            )
            // A null cursor or an empty table skips the loop, and the completion message is still
            // logged.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // If these fields hold other types, the casts throw ClassCastException, which
                    // the catch below logs.
                    val record = (utility.consentCache as CampaignMapper).fromCursor(cursor)
                    val values = (utility.targetMapper as CampaignMapper).toContentValues(record)
                    (utility.localCache as DatabaseManager).dbAdapter.insert("TRIGGERED_CAMPAIGN_PATHS", values)
                } while (cursor.moveToNext())
            }
            toSdkInstance.logger.log {
                "${utility.tag}onDatabaseMigration() : Migration completed"
            }
        } catch (e: Throwable) {
            toSdkInstance.logger.log(1, e) {
                "${utility.tag}onDatabaseMigration() : "
            }
        } finally {
            // This runs on both success and failure, so the cursor is closed even when a row fails
            // partway through the copy.
            cursor?.close()
        }
    }

    companion object {
        private const val SDK_VERSION = "1.3.1"
        internal const val MODULE_NAME = "trigger-evaluator"
    }
}
