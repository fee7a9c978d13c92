/*
 * Holds logging settings: a minimum android.util.Log priority, DEBUG by default, and a flag for
 * logging in release builds. Neither field is required, so missing keys decode to their defaults.
 */
package app.config

import android.util.Log
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.LogConfig")
class LogConfig internal constructor(
    val level: Int = Log.DEBUG,
    val isEnabledForReleaseBuild: Boolean = false // default release builds has logs disabled
) {
    override fun toString(): String {
        return "LogConfig(level=$level, isEnabledForReleaseBuild=$isEnabledForReleaseBuild)"
    }
}
