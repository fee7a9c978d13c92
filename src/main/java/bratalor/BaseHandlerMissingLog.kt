/*
 * Returns a fixed log message saying the PushBase module was not found.
 */
package bratalor

object BaseHandlerMissingLog : () -> String {
    override fun invoke(): String {
        return "Core_PushManager loadBaseHandler() : PushBase module not found."
    }
}
