/*
 * Supplies a fixed log message lazily, as a no-argument lambda.
 */
package database

internal object NoInfoFoundLogMessage : () -> Any {
    override fun invoke(): Any {
        return "Core_DatabaseUtils isFieldExists() : No info found for table."
    }
}
