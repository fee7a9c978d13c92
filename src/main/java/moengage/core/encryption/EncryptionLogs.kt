package moengage.core.encryption

/** The encryption handler's log texts for switching storage encryption off. */
internal object ClearStorageStartLog : () -> String {
    /**
     * Objects rather than lambdas, so each log text is one shared instance with nothing allocated
     * per call.
     */
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : clearing encrypted storage"
}

internal object ClearSharedPrefsStartLog : () -> String {
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : clearing encrypted shared preferences"
}

/** Deleting the encrypted shared preferences failed. */
internal object ModuleCache : () -> String {
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : could not delete the shared preferences"
}

/** The encrypted storage is cleared. */
internal object CampaignMapper : () -> String {
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : encrypted storage cleared"
}

internal object StorageEncryptionFailedLog : () -> String {
    /**
     * The text stops after the method's tag, so by itself it says only which method failed.
     */
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : "
}
