/*
 * Supplies a fixed log message prefix for setupRemoteConfigLogger, with no detail.
 */
package logging.core

internal object SetupRemoteConfigLoggerLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager setupRemoteConfigLogger() : "
}
