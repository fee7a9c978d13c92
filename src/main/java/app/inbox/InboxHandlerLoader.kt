/*
 * Loads the inbox handler by reflection once, on first use of the object. It keeps null if
 * creating the instance or the cast fails.
 */
package app.inbox

import logging.core.Logger2

public object InboxHandlerLoader {
    public val inboxHandler: InboxHandler? = try {
        Class.forName("com.moengage.inbox.core.internal.InboxHandlerImpl").newInstance() as InboxHandler
    } catch (throwable: Throwable) {
        Logger2.print(message = MissingInboxHandlerMessage)
        null
    }
}
