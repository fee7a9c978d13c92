/*
 * Builds two SdkStorage converters from the same context, one for the primary and one for the
 * secondary SDK instance. Only the secondary one is exposed to callers, as secondaryStore.
 */
package app.keyvalue

import android.content.Context
import app.log.messages.SdkStorage
import database.DatabaseManager
import model.SdkComponents

internal class KeyValueStores(
    context: Context,
    primarySdkInstance: SdkComponents,
    secondarySdkInstance: SdkComponents,
    primaryDatabaseManager: DatabaseManager,
    secondaryDatabaseManager: DatabaseManager
) {
    private val primaryStore =
        SdkStorage(
            context = context,
            sdkInstance = primarySdkInstance
        )

    val secondaryStore =
        SdkStorage(
            context = context,
            sdkInstance = secondarySdkInstance
        )
}
