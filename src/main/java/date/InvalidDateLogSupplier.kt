package date

import functions.MessageProvider

/** The log line for an attribute date that can't be read; [tag] picks the line. */
class InvalidDateLogSupplier(private val value: String, private val tag: Int) : MessageProvider {
    /**
     * Built only when called, so value is formatted only if the line is logged.
     */
    override fun invoke(): Any = "Core_MoEAnalyticsHelper setUserAttributeISODate() : Not a valid date: $value"
}
