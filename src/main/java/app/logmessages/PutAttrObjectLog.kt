/*
 * Supplies the fixed log message for failures in PropertiesBuilder.putAttribute.
 */
package app.logmessages

class PutAttrObjectLog(val builder: PropertiesBuilder) : Function0<String> {
    override fun invoke(): String {
        builder.javaClass
        return "Core_PropertiesBuilder putAttrObject() "
    }
}
