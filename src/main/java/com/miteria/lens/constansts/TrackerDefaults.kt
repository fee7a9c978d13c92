/*
 * Fallback tracker settings: mobile platform, logging off, session and mobile contexts on, and
 * geolocation, crash and lifecycle tracking off.
 */
package com.miteria.lens.constansts

import com.miteria.lens.tracker.LogLevel
import com.miteria.lens.utils.DevicePlatform
import java.util.concurrent.TimeUnit

/** Tracker settings used until the app's TrackerConfig sets its own. */
object TrackerDefaults {
    /**
     * Events are sent without base64 encoding by default.
     */
    const val isBase64Encoded = false
    val devicePlatform = DevicePlatform.Mobile
    val logLevel = LogLevel.OFF
    const val isSessionContext = true
    const val foregroundTimeout = 600L
    const val backgroundTimeout = 300L
    const val sessionCheckInterval = 15L
    /**
     * Matches ExecutorHolder's default pool size of 2.
     */
    const val threadCount = 2
    const val flushInterval = 30
    val timeUnit = TimeUnit.SECONDS
    const val isGeoLocationContext = false
    const val isMobileContext = true
    const val isApplicationCrash = false
    const val isLifecycleEvents = false
}
