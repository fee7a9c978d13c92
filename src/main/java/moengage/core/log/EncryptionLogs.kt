package moengage.core.log

/** Log texts of the storage encryption's migration; each is given its owner and a type number. */
internal class DeleteSharedPrefsLog(private val name: String, private val type: Int) : () -> String {
    override fun invoke(): String = "Core_EncryptionHandler onStorageEncryptionDisabled() : deleting shared preferences $name"
}

/**
 * The text is fixed: owner and type are held with it, not printed.
 */
internal class TriggerPointSetupLog(private val owner: Any, private val type: Int) : () -> String {
    override fun invoke(): String = "Core_MigrationHandler migrateDatabase() : will migrate the plain database"
}

internal class TriggerPointCleanupLog(private val owner: Any, private val type: Int) : () -> String {
    override fun invoke(): String = "Core_MigrationHandler migrateDatabase() : database migrated, plain database deleted"
}
