/*
 * Returns a fixed log message saying the FCM module was not found.
 */
package bratalor

object FcmHandlerMissingLog : () -> String {
    override fun invoke(): String {
        return "Core_PushManager loadFcmHandler() : FCM module not found"
    }
}
