/*
 * Builds a setupLogger log message that embeds the given config's string form.
 */
package logging.core

import config.LogConfig

internal class SetupLoggerLog(private val detail: LogConfig) : () -> String {
    override fun invoke() = "Core__RemoteLogManager setupLogger() : $detail"
}
