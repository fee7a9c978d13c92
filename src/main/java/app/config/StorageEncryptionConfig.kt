/*
 * Serializable holder of a single encryption flag under a fixed serial name; toString prints it as
 * isStorageEncryptionEnabled.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.StorageEncryptionConfig")
public class StorageEncryptionConfig(
    public val isEncryptionEnabled: Boolean
) {
    override fun toString(): String {
        return "(isStorageEncryptionEnabled=$isEncryptionEnabled)"
    }
}
