/*
 * Supplies a fixed log message for when logs are already disabled.
 */
package logging.core

internal object DisableLoggerAlreadyLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager disableLogger() : logs already disabled"
}
