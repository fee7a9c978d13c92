/*
 * Returns a fixed log message saying the PushKit module is not present.
 */
package bratalor

object PushKitHandlerMissingLog : () -> String {
    override fun invoke(): String {
        return "Core_PushManager loadPushKitHandler() : PushKit module not present."
    }
}
