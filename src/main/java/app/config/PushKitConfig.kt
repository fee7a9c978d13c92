package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * PushKit configuration.
 *
 * <ul>
 *     <li>
 *         isRegistrationEnabled: If this is true, any new token will be registered automatically.
 *     </li>
 * </ul>
 * */
@Serializable
@SerialName("com.moengage.core.config.PushKitConfig")
class PushKitConfig(val isRegistrationEnabled: Boolean) {
    /**
     * The label says isTokenRegistrationEnabled although the property is isRegistrationEnabled;
     * log readers should search for both.
     */
    override fun toString(): String {
        return "(isTokenRegistrationEnabled=$isRegistrationEnabled)"
    }
}
