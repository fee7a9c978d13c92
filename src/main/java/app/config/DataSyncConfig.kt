/*
 * Holds three sync settings as an immutable serializable value. Each field is marked @Required, so
 * decoding fails when any key is missing, even though every field has a default.
 */
package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.DataSyncConfig")
class DataSyncConfig internal constructor(
    @Required val isPeriodicSyncEnabled: Boolean = true,
    @Required val periodicSyncInterval: Long = -1,
    @Required val isBackgroundSyncEnabled: Boolean = true
) {
    override fun toString(): String {
        return "(isPeriodicSyncEnabled=$isPeriodicSyncEnabled, periodicSyncInterval=$periodicSyncInterval, isBackgroundSyncEnabled=$isBackgroundSyncEnabled)"
    }

}
