/*
 * Supplies the configuration used when no stored one is available: app and in-app enabled, push
 * amp off, full in-app fetch on, automatic network retry allowed, error tracking off, and empty
 * exclusion sets and push thresholds.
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
 * Built-in remote config defaults.
 */
internal object RemoteConfigDefaults {
    /**
     * Copied into a fresh HashSet for the tracking config, so edits made there leave this shared
     * set unchanged.
     */
    val notificationEventNames: Set<String> = setOf("NOTIFICATION_RECEIVED_MOE")

    /**
     * Each call builds new objects and new mutable sets, so no two returned configs share state.
     */
    fun defaultConfig(): RemoteConfig = RemoteConfig(
        isAppEnabled = true,
        moduleStatus = ModuleStatus(isInAppEnabled = true, isPushAmpEnabled = false),
        dataTrackingConfig = DataTrackingConfig(
            1_800_000L,
            60L,
            30,
            HashSet(),
            HashSet(notificationEventNames),
            43_200L,
            HashSet(),
            HashSet(),
            true,
            HashSet(),
            43_200L,
            1000,
            false,
            3L
        ),
        syncInterval = 604_800_000L,
        analyticsConfig = AnalyticsConfig(
            eventSyncInterval = 1_800_000L,
            excludeAttributes = HashSet(),
        ),
        pushConfig = PushConfig(eventThresholds = emptyMap()),
        inAppConfig = InAppConfig(isFullFetchEnabled = true),
        logConfig = LogConfig(syncInterval = 0, isErrorTrackingEnabled = false),
        rttConfig = RttConfig(),
        networkConfig = NetworkConfig(isAutomaticRetryDisabled = false),
    )
}
