/*
 * Supplies a fixed log-message prefix lazily, as a no-argument lambda.
 */
package database

internal object FieldExistsLogMessage : () -> Any {
    override fun invoke(): Any {
        return "Core_DatabaseUtils isFieldExists() : "
    }
}
