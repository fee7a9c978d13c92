/*
 * Supplies the fixed storage-encryption-enabled log text as a () -> String, built only when
 * invoked.
 */
package moengage.core.encryption

internal class StorageEncryptionEnabledLog(private val handler: EncryptionHandler) :
    () -> String {
    override fun invoke(): String =
        "Core_EncryptionHandler onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data"
}
