/*
 * Lazy log-message supplier that returns a fixed notification-click prefix.
 */
package app.analytics

class NotificationClickLog(val handler: AnalyticsHandler): () -> String  {
    override fun invoke(): String {
        handler.javaClass
        return "Core_AnalyticsHandler onNotificationClicked() : "
    }
}
