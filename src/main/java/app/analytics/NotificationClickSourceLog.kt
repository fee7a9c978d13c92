/*
 * Lazy log-message supplier whose text includes the source's string form, built only when invoked.
 */
package app.analytics

import model.RemoteConfig

class NotificationClickSourceLog(val handler: AnalyticsHandler, val source: RemoteConfig) : () -> String  {
    override fun invoke(): String {
        handler.javaClass
        return "Core_AnalyticsHandler onNotificationClicked() : Source: $source"
    }
}
