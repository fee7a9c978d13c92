/*
 * Supplies a fixed log message prefix for setupLogger, with no detail.
 */
package logging.core

internal object SetupLoggerEmptyLog : () -> String {
    override fun invoke() = "Core__RemoteLogManager setupLogger() : "
}
