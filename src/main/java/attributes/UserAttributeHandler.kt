package attributes

import android.content.Context
import core.SdkInstanceRegistry
import model.AttributeType
import model.SdkComponents
import model.UserAttribute
import utils.DateParser
import java.util.Date

/**
 * Tracks an attribute of the user as the SDK's user-attribute event, stored and sent with the
 * other events; an attribute without a name is dropped.
 */
class UserAttributeHandler(private val sdkInstance: SdkComponents) {

    fun handleAttribute(context: Context, attribute: UserAttribute) {
        // The name is checked before the value, so a nameless attribute is never cast.
        if (attribute.name.isBlank()) {
            sdkInstance.logger.log(2) { "Core_UserAttributeHandler handleAttribute() : attribute name is blank, will not track" }
            return
        }
        // A TIMESTAMP value must be a Date, or the cast throws ClassCastException.
        val value = if (attribute.type == AttributeType.TIMESTAMP) DateParser.format(attribute.value as Date) else attribute.value
        SdkInstanceRegistry.getController(sdkInstance)
            .trackEvent(context, "EVENT_ACTION_USER_ATTRIBUTE", mapOf(attribute.name to value), false)
    }
}
