/*
 * Bundles module switches, tracking, analytics, push, log, Rtt, in-app and network settings with a
 * sync interval into one immutable value.
 */
package app.remoteconfig

import app.config.RttConfig
import config.AnalyticsConfig
import config.DataTrackingConfig
import config.InAppConfig
import config.LogConfig
import config.ModuleStatus
import model.NetworkConfig
import push.PushConfig

/**
 * SDK-wide remote configuration model.
 */
data class RemoteConfig(
    val isAppEnabled: Boolean,
    val moduleStatus: ModuleStatus,
    val dataTrackingConfig: DataTrackingConfig,
    val analyticsConfig: AnalyticsConfig,
    val pushConfig: PushConfig,
    val logConfig: LogConfig,
    val rttConfig: RttConfig,
    val inAppConfig: InAppConfig,
    val networkConfig: NetworkConfig,
    val syncInterval: Long,
) {
    companion object {
        /**
         * Relies on the data-class copy, so the receiver is left unchanged and every other field
         * is carried over as is.
         */
        fun RemoteConfig.copyWithLogConfig(logConfig: LogConfig): RemoteConfig =
            this.copy(logConfig = logConfig)
    }
}
