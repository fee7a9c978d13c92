package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds push configuration for the application features.
 *
 * @property tokenRetryInterval The interval after which the token registration is retried.
 * Default value is 20.
 * */
@Serializable
@SerialName("com.moengage.core.config.PushConfig")
class PushConfig internal constructor() {

    /**
     * Defaults to 0 here; only createDefault sets the documented 20, so a bare PushConfig()
     * carries 0 until assigned.
     */
    @Required
    var tokenRetryInterval: Long = 0
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read, including from
     * toString, before they are assigned; createDefault assigns all three.
     */
    internal lateinit var meta: NotificationConfig
    internal lateinit var fcm: FcmConfig
    internal lateinit var pushKit: PushKitConfig

    /** The notification settings ([meta]), as the push module names them. */
    internal val notificationConfig: NotificationConfig get() = meta

    companion object {

        internal fun createDefault(): PushConfig {
            // Every resource field takes INVALID_RESOURCE converted to Int, which is -1, marking
            // that no icon or colour is set.
            val meta = NotificationConfig(
                smallIcon = INVALID_RESOURCE.toInt(),
                largeIcon = INVALID_RESOURCE.toInt(),
                notificationColor = INVALID_RESOURCE.toInt(),
                isMultipleNotificationInDrawerEnabled = false
            )
            val fcm = FcmConfig()
            val pushKit = PushKitConfig(false)
            // apply assigns the fields on the new instance before it is returned, so callers never
            // see it half filled.
            return PushConfig().apply {
                tokenRetryInterval = 20
                this.meta = meta
                this.fcm = fcm
                this.pushKit = pushKit
            }
        }

        private const val INVALID_RESOURCE = -1L
    }

    override fun toString(): String {
        return "(tokenRetryInterval=$tokenRetryInterval, meta=$meta, fcm=$fcm, pushKit=$pushKit)"
    }
}
