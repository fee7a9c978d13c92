/*
 * Supplies a fixed log prefix for array-type checks as a Function0.
 */
package app.logmessages

object ArrayCheckLog : Function0<String> {
    override fun invoke(): String {
        return "Core_DataUtils isArrayOf() : ";
    }
}
