/*
 * Serializable wrapper for one StorageEncryptionConfig, with a module-internal constructor;
 * createDefault builds it with encryption turned off.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.StorageSecurityConfig")
public class StorageSecurityConfig internal constructor(
    internal val storageEncryptionConfig: StorageEncryptionConfig
) {

    companion object {
        internal fun createDefault(): StorageSecurityConfig {
            return StorageSecurityConfig(
                StorageEncryptionConfig(
                    isEncryptionEnabled = false
                )
            )
        }
    }

    /**
     * Nests the inner toString, so the default prints
     * (storageEncryptionConfig=(isStorageEncryptionEnabled=false)).
     */
    override fun toString(): String {
        return "(storageEncryptionConfig=$storageEncryptionConfig)"
    }
}
