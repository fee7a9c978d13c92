package model

import com.moengage.core.MoEngage.InitConfig
import logging.LogAdapter
import logging.Logger
import queue.PayloadQueue
import app.remoteconfig.RemoteConfig

class SdkComponents(
    val settings: FlagHolder,
    val initConfig: InitConfig,
    var callback: RemoteConfig?,
) {
    /**
     * The logger is built from the log config of initConfig. The payload queue below is created
     * with this logger, so this line must come first.
     */
    val logger: Logger = Logger(setOf(LogAdapter(initConfig.logConfig)))

    val payloadQueue = PayloadQueue(logger)

    /** The SDK's background executor, on which the instance's tasks run. */
    val taskHandler: java.util.concurrent.ExecutorService get() = app.core2.TaskExecutor.getExecutor()
}
