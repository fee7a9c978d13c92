package attributes

import android.content.Context
import app.logmessages.EventRegistry
import model.UserAttribute

/** Tracks the user's unique id; a blank id is dropped. [kind] is the caller's job kind. */
class SetUniqueIdAction(
    private val kind: Int,
    private val context: Context,
    private val eventRegistry: EventRegistry,
    private val attribute: UserAttribute,
) : Runnable {
    override fun run() {
        // The value is checked by its toString, so non-string ids count by their text, and
        // whitespace-only ids are blank.
        if (attribute.value.toString().isBlank()) {
            eventRegistry.instance.logger.log(2) { "Core_UserAttributeHandler setUniqueId() : unique id is blank, will not track" }
            return
        }
        UserAttributeHandler(eventRegistry.instance).handleAttribute(context, attribute)
    }
}
