/*
 * Lazily builds a log line naming an attribute and its value, as a () -> String evaluated only
 * when invoked.
 */
package moengage.core.config

import com.moengage.core.Properties

internal class AttributeProcessingLog(
    private val properties: Properties,
    private val attributeName: String,
    private val attributeValue: Any?
) : () -> String {
    override fun invoke(): String =
        "Core_Properties processObjectAttribute() : Will process: $attributeName : $attributeValue"
}
