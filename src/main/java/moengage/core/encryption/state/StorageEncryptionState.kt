package moengage.core.encryption.state

/** Whether an instance's storage is encrypted; stored by ordinal. */
enum class StorageEncryptionState {
    /**
     * Stored by ordinal: keep DISABLED first and ENABLED second.
     */
    DISABLED,
    ENABLED
}
