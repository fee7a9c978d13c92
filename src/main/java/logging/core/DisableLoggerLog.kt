/*
 * Supplies a fixed log message announcing that remote logging is being disabled.
 */
package logging.core

internal object DisableLoggerLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager disableLogger() : disabling remote logging"
}
