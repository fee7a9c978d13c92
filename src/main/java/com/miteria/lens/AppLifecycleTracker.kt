/*
 * Detects when the app's UI goes to the background and comes back, and records a one-time
 * "Installed App" event. When onTrimMemory gets TRIM_MEMORY_UI_HIDDEN, it sets inBackground. The
 * next onActivityResumed turns that into returnedFromBackground. Creating or destroying an
 * activity clears the flag again. All of this state lives in the companion object, so every
 * instance of the tracker shares it.
 */
package com.miteria.lens

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle

import java.util.concurrent.atomic.AtomicInteger

internal class AppLifecycleTracker(private val context: Context) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A newly created activity is not counted as a return from the background.
        returnedFromBackground = false
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        try {
            val lensConfig = Lens.lensConfig()
            val tracker = lensConfig.trackerConfig().getTracker()
            val events: SharedPreferences? = tracker?.getPreferences()
            // The install event fires when there is no tracker, no preferences, or no
            // "fresh_install" marker. With a null tracker the marker can never be saved, so the
            // event fires on every resume.
            if (tracker == null || events == null || !events.contains("fresh_install")) {
                // Custom-type configurations skip both the install event and the marker.
                if (!Lens.lensConfig().isCustomType) {
                    Lens.Builder()
                            .defaultEventBuilder()
                            .eventName("Installed App")
                            .eventType("mobile")
                            .context(context)
                            .track()
                    // The marker is written only after track() returns. If tracking throws, the
                    // marker stays unset and the event is tried again on a later resume.
                    tracker?.getEditorValue()?.putString("fresh_install", "fresh_install")
                    tracker?.getEditorValue()?.apply()
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged, so the background check below still runs.
            LensLog.error(logTag, e.message)
        }


        // Only the first resume after the UI was hidden sets the flag. The flag then stays true
        // until an activity is created or destroyed.
        if (inBackground) {
            returnedFromBackground = true
            inBackground = false
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        returnedFromBackground = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {
        // All other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            LensLog.debug("hai", "Application is in the background")
            inBackground = true
            try {
                backgroundCount.addAndGet(1)
            } catch (e: Exception) {
                LensLog.error(logTag, e.message)
            }
        }
    }

    companion object {
        private val logTag = "q"
        /**
         * Counts how many times the UI was hidden in this process.
         */
        private val backgroundCount = AtomicInteger(0)
        internal var inBackground = false
        /**
         * Reports true from the first resume after a UI_HIDDEN trim until the next activity
         * creation or destruction.
         */
        fun hasReturnedFromBackground(): Boolean {
            return returnedFromBackground
        }

        private var returnedFromBackground = false
    }
}
