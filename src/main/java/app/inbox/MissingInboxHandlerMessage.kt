/*
 * Supplies the log text used when the inbox handler class cannot be loaded.
 */
package app.inbox

internal object MissingInboxHandlerMessage : () -> String {
    override fun invoke() = "Core_InboxManager loadInAppHandler() : Inbox Module not present "
}
