/*
 * Holds the network encryption switch and the debug and release keys in encoded form. The switch
 * has no default, so it must always be supplied. Both keys have defaults but must still appear in
 * decoded input.
 */
package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.NetworkDataSecurityConfig")
class NetworkDataSecurityConfig internal constructor(
    val isEncryptionEnabled: Boolean,
    @Required val encryptionEncodedDebugKey: String = """""",
    @Required val encryptionEncodedReleaseKey: String = """"""
) {

    override fun toString(): String {
        return "NetworkDataSecurityConfig(" +
                "isEncryptionEnabled=$isEncryptionEnabled, " +
                "encryptionKey=$encryptionEncodedReleaseKey" +
                ")"
    }
}
