package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds the network configuration details like if the network layer should be encrypted and the
 * authorisation mechanism to be used.
 */
@Serializable
@SerialName("com.moengage.core.config.NetworkRequestConfig")
class NetworkRequestConfig constructor(
    var networkDataSecurityConfig: NetworkDataSecurityConfig,
    val networkAuthorizationConfig: NetworkAuthorizationConfig
) {

    @Required
    val shouldCacheConnection: Boolean = true

    companion object {
        @JvmStatic
        fun createDefault() = NetworkRequestConfig(
            NetworkDataSecurityConfig(isEncryptionEnabled = false),
            NetworkAuthorizationConfig()
        )
    }

    override fun toString(): String {
        return "NetworkRequestConfig(networkDataSecurityConfig=$networkDataSecurityConfig, networkAuthorizationConfig=$networkAuthorizationConfig, shouldCacheConnection=$shouldCacheConnection)"
    }
}
