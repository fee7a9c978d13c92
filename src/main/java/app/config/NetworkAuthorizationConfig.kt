/*
 * Carries the JWT toggle as a mutable property, off by default, that can be changed after
 * construction. @Required makes decoding fail when the key is absent.
 */
package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.NetworkAuthorizationConfig")
class NetworkAuthorizationConfig internal constructor() {
    @Required
    var isJwtEnabled: Boolean = false

    override fun toString(): String {
        return "NetworkAuthorizationConfig(" +
                "isJwtEnabled=$isJwtEnabled" +
                ")"
    }
}
