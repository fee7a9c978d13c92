package attributes

import android.content.Context
import app.logmessages.EventRegistry
import model.UserAttribute

/** Tracks an alias of the user, as the user's unique id. */
class SetAliasAction(
    private val eventRegistry: EventRegistry,
    private val context: Context,
    private val attribute: UserAttribute,
) : Runnable {
    override fun run() {
        // Unlike SetUniqueIdAction, a blank value is not dropped here; only a blank name is.
        UserAttributeHandler(eventRegistry.instance).handleAttribute(context, attribute)
    }
}
