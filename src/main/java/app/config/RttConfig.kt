package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Config related to Real Time Config
 */
@Serializable
@SerialName("com.moengage.core.config.RttConfig")
public class RttConfig(
    /**
     * When enabled for this instance, SDK will request for realtime configuration updates in background.
     *
     * default: true
     */
    @Required
    public val isBackgroundSyncEnabled: Boolean = true,
) {

    /**
     * Only the background sync flag is printed, which is all this class holds.
     */
    override fun toString(): String {
        return "(isBackgroundSyncEnabled=$isBackgroundSyncEnabled)"
    }
}
