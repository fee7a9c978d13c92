/*
 * Contract for an optional inbox module. It clears data for one SDK instance and handles a
 * database migration, receiving both the old and new instances with their storage.
 */
package app.inbox

import android.content.Context
import module.ModuleHandler
import database.DatabaseManager
import model.SdkComponents

public interface InboxHandler : ModuleHandler {
    /**
     * Clears the data for the given [sdkInstance].
     */
    public fun clearData(context: Context, sdkInstance: SdkComponents)

    public fun onDatabaseMigration(
        context: Context,
        v2SdkInstance: SdkComponents,
        v3SdkInstance: SdkComponents,
        v2StorageProvider: DatabaseManager,
        v3StorageProvider: DatabaseManager
    )
}
