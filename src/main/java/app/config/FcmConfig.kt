/*
 * Wraps one registration toggle, on by default, in a serializable value whose key must be present
 * when decoded.
 */
package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.FcmConfig")
class FcmConfig internal constructor(@Required val isRegistrationEnabled: Boolean = true) {
    override fun toString(): String {
        return "(isRegistrationEnabled=$isRegistrationEnabled)"
    }

}
