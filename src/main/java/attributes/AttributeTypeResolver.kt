package attributes

import model.AttributeType
import java.util.Date

/**
 * Only java.util.Date counts as a timestamp; epoch numbers stay GENERAL.
 */
object AttributeTypeResolver {
    /** A date is a point in time; any other value is a plain one. */
    fun typeOf(value: Any): AttributeType = if (value is Date) AttributeType.TIMESTAMP else AttributeType.GENERAL
}
