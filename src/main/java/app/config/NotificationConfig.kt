package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds the configuration for the notification.
 */
@Serializable
@SerialName("com.moengage.core.config.NotificationConfig")
class NotificationConfig(
    /**
     * Small Icon resource ID
     */
    val smallIcon: Int,
    /**
     * large icon resource ID
     */
    val largeIcon: Int,

    /**
     * Icon Color
     */
    val notificationColor: Int,

    /**
     * To show Multiple Notification Action.
     */
    val isMultipleNotificationInDrawerEnabled: Boolean,

    ) {

    /**
     *  To Enable Backstack for Launch Activity and Deep Link.
     *  Default: true
     */
    @Required
    val isBuildingBackStackEnabled = true

    /**
     * To Add the bitmap to Notification.
     * Default: true
     */
    @Required
    val isLargeIconDisplayEnabled = true


    /**
     * The string starts with "(" and has no class name, matching the other config classes, so it
     * reads as a nested value in a parent's toString.
     */
    override fun toString(): String {
        return "(smallIcon=$smallIcon, largeIcon=$largeIcon, notificationColor=$notificationColor," +
                "isMultipleNotificationInDrawerEnabled=$isMultipleNotificationInDrawerEnabled, " +
                "isBuildingBackStackEnabled=$isBuildingBackStackEnabled, isLargeIconDisplayEnabled=$isLargeIconDisplayEnabled)"
    }
}
