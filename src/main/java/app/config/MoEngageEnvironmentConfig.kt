/*
 * Wraps the chosen environment in a serializable value. The field has no default, so decoding
 * fails unless it is present.
 */
package app.config

import environment.MoEngageEnvironment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.MoEngageEnvironmentConfig")
class MoEngageEnvironmentConfig internal constructor(val environment: MoEngageEnvironment) {
    override fun toString(): String {
        return "MoEngageEnvironmentConfig(environment=$environment)"
    }
}
