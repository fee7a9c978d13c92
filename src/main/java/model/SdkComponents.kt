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

    /** The instance's logger under the name the in-app file code gives it. */
    val repository: Logger get() = logger

    val payloadQueue = PayloadQueue(logger)

    /** The flags the instance was created with, as the SDK's code names them. */
    val instanceMeta: FlagHolder get() = settings

    /** The instance's remote config: the one loaded at start, else the defaults. */
    var remoteConfig: RemoteConfig
        get() = callback ?: app.remoteconfig.RemoteConfigDefaults.defaultConfig()
        set(value) {
            callback = value
        }

    /** Runs the instance's jobs: the instance's one job runner, as the core names it. */
    val taskHandler: app.analytics.AnalyticsHolder get() = analyticsHolder

    /** Runs the instance's jobs (the in-app module's show and sync tasks among them). */
    val analyticsHolder = app.analytics.AnalyticsHolder(logger)

    /** The instance's job runner, as the test in-app processor names it. */
    val coordinator: app.analytics.AnalyticsHolder get() = analyticsHolder
}
