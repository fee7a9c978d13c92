/*
 * Switches the SDK's local storage between encrypted and plain forms and records which state is in
 * effect. Disabling deletes the encrypted preferences file and then removes encrypted data.
 * Enabling marks the shared pref state non-encrypted, migrates data from a database opened with
 * encryption off into one opened with the caller's config, and deletes the MOEInteractions
 * database. storeCurrentState writes both states into the default preferences. The two switch
 * methods use the context and sdkInstance passed to them, while storeCurrentState uses those given
 * to the constructor.
 */
package moengage.core.encryption

import android.content.Context
import model.SdkComponents
import moengage.core.config.ConfigBuilder
import moengage.core.encryption.state.SharedPrefState
import moengage.core.encryption.state.StorageEncryptionState
import moengage.core.log.DeleteSharedPrefsLog
import app.analytics.StaticLogMessage as SharedPrefStateUpdateLog
import app.analytics.StaticLogMessageAlt as StorageEncryptionProcessCompleteLog
import moengage.core.log.TriggerPointCleanupLog
import authorization.LogMessage as TriggerPointSetupFailedLog
import moengage.core.log.TriggerPointSetupLog
import app.config.StorageEncryptionConfig
import app.config.StorageSecurityConfig
import database.DatabaseManager

/**
 * Handles the SDK behavior based on SDK's Storage Encryption Configuration
 */
internal class EncryptionHandler(
    private val context: Context,
    private val sdkInstance: SdkComponents
) {

    /**
     * Disables SDK Storage Encryption and clears the data which is encrypted.
     */
    fun disableStorageEncryption(
        context: Context,
        sdkInstance: SdkComponents,
        sharedPrefState: SharedPrefState
    ) {
        sdkInstance.logger.log {
            "Core_EncryptionHandler onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the shared pref: $sharedPrefState"
        }
        // The outer try catches failures of encrypted data removal; the inner try lets removal
        // still run if deleting the preferences file throws.
        try {
            sdkInstance.logger.log(message = ClearStorageStartLog)
            try {
                sdkInstance.logger.log(message = ClearSharedPrefsStartLog)
                // deleteSharedPreferences removes the preferences file with this name.
                val sharedPrefPath = "pref_moe_encrypted"
                sdkInstance.logger.log(message = DeleteSharedPrefsLog(sharedPrefPath, 2))
                context.deleteSharedPreferences(sharedPrefPath)
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable, message = ModuleCache)
            }

            EncryptedDataRemover.removeEncryptedData(sdkInstance, context)
            sdkInstance.logger.log(message = CampaignMapper)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable, message = StorageEncryptionFailedLog)
        }
    }

    /**
     * Migrates the data stored without encryption into the encrypted storage.
     */
    fun enableStorageEncryption(sdkInstance: SdkComponents, context: Context) {
        sdkInstance.logger.log(message = StorageEncryptionEnabledLog(this))
        val triggerPoint = TriggerPoint(context, sdkInstance)
        sdkInstance.logger.log(message = SharedPrefStateUpdateLog(triggerPoint, 18))
        // The state is set before migration starts and is not reverted if the migration below
        // throws.
        triggerPoint.setSharedPrefState(SharedPrefState.NON_ENCRYPTED)
        try {
            sdkInstance.logger.log(message = TriggerPointSetupLog(triggerPoint, 14))
            // Config for reading the existing data: encryption off, with the caller's log config
            // copied so logging stays the same.
            val configBuilder = ConfigBuilder().apply {
                storageSecurityConfig = StorageSecurityConfig(
                    StorageEncryptionConfig(false)
                )
                logConfig = sdkInstance.initConfig.logConfig
            }
            // Built from the same instanceMeta and remoteConfig as sdkInstance but with the plain
            // config above, so the source database manager is opened with encryption off.
            val fromSdkInstance = SdkComponents(
                sdkInstance.instanceMeta,
                configBuilder,
                sdkInstance.remoteConfig
            )
            val fromDatabaseManager =
                DatabaseManager(context, fromSdkInstance)
            val toDatabaseManager = DatabaseManager(context, sdkInstance)
            // Moves data from the manager opened without encryption to the one opened with the
            // caller's config.
            TriggerPoint.migrate(
                context, fromSdkInstance,
                sdkInstance,
                fromDatabaseManager,
                toDatabaseManager
            )

            // Close database
            fromDatabaseManager.dao.dbHelper.writableDatabase.close()
            toDatabaseManager.dao.dbHelper.writableDatabase.close()
            // Runs only after both handles are closed, and only if migration did not throw.
            context.deleteDatabase("MOEInteractions")
            sdkInstance.logger.log(message = TriggerPointCleanupLog(triggerPoint, 17))
        } catch (throwable: Throwable) {
            // Migration failures are logged and not rethrown, so the cache removal and completion
            // log below still run.
            sdkInstance.logger.log(1, throwable, message = TriggerPointSetupFailedLog(triggerPoint, 21))
        }

        // Locks on the PayloadParser class object so this removal does not interleave with other
        // code holding the same lock.
        synchronized(PayloadParser::class.java) {
            PayloadParser.payload.remove("YOUR_APP_ID")
        }
        triggerPoint.sdkInstance.logger.log(message = StorageEncryptionProcessCompleteLog(triggerPoint, 15))
    }

    /**
     * Store current state of SDK's storage encryption and shared pref
     */
    fun storeCurrentState(
        storageEncryptionState: StorageEncryptionState,
        sharedPrefState: SharedPrefState
    ) {
        sdkInstance.logger.log {
            "Core_EncryptionHandler storeCurrentState(): "
        }
        PayloadParser.clearCache()
        val preferences = PayloadParser.defaultPreferences(context)
        // The encryption state is stored by ordinal, so reordering StorageEncryptionState
        // constants would change what stored values mean.
        preferences.putInt(
            storageEncryptionState.ordinal,
            "is_storage_encryption_enabled" + "YOUR_APP_ID"
        )
        // The shared pref state is stored by enum name, e.g. NON_ENCRYPTED, so renaming a constant
        // changes how stored values match.
        PayloadParser.defaultPreferences(context).putString(
            "core_moengage_pref_state" + "YOUR_APP_ID",
            sharedPrefState.name
        )
    }
}
