/*
 * Returns the fixed log prefix for the push manager's app-open step.
 */
package bratalor

object AppOpenLog : () -> String {
    override fun invoke(): String {
        return "Core_PushManager onAppOpen() : "
    }
}
