package model

import com.moengage.core.MoEngage.InitConfig
import logging.LogAdapter
import logging.Logger
import queue.PayloadQueue
import app.remoteconfig.RemoteConfig
import core.TaskHandler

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

    /** The flags the instance was created with, as the SDK's code names them. */
    val instanceMeta: FlagHolder get() = settings

    /** Runs the instance's jobs. */
    val taskHandler = TaskHandler(logger)
}
