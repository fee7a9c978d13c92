/*
 * Reports the app's declared activity names as analytics events. trackScreenNames reads the
 * activities from the package manager through getActivityNames and, if package filtering is on,
 * keeps only names matching a whitelisted package. It then drops names found in the stored string
 * set or in the opted-out list. For each remaining name it queues a non-interactive activity-start
 * event. Finally it writes the current set under sent_activity_list.
 */
package app.logmessages

import analytics.event.TrackEventAction
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import model.SdkComponents
import com.moengage.core.Properties
import core.SdkInstanceRegistry
import tasks.AnalyticsEvent

class ScreenNameTracker(val sdkInstance: SdkComponents) {
    fun getActivityNames(context: Context): List<String> {
        return try {
            // The package manager is taken from a package context for the app's own package,
            // created with flags 0.
            val packageManager = context.createPackageContext(context.packageName, 0).packageManager
            // On API 33 and above, the PackageInfoFlags overload is used; older versions use the
            // int-flag overload.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(context.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong()))
            } else {
                @Suppress("DEPRECATION") packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            }
            // A null activities array, meaning none were reported, yields an empty list.
            packageInfo.activities?.map { it.name }.orEmpty()
        } catch (e: Throwable) {
            // Any failure, including a missing package, is logged and treated as no activities.
            sdkInstance.logger.log(1, e, message = ActivityNamesLog)
            emptyList<String>()
        }
    }

    fun trackScreenNames(context: Context) {
        val config = sdkInstance.initConfig.trackingConfig.screenNameTrackingConfig
        sdkInstance.logger.log {
            "Core_ScreenNameTrackingHelper trackScreenNames() : Tracking Screen Names " }

        // The result is a set in both branches, so duplicate activity names collapse.
        val currentActivityNames = if (config.isPackageFilteringEnabled) {

            val activityNames = getActivityNames(context)
            val whiteListedPackages = config.whitelistedPackages

            sdkInstance.logger.log {
                "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): Filtered Screen Names." }

            // Check white listing
            val trackingEnabled = mutableSetOf<String>()
            // With filtering on, an empty whitelist tracks nothing rather than everything.
            if (whiteListedPackages.isEmpty()) {
                sdkInstance.logger.log { "Core_ScreenNameTrackingHelper getWhiteListedScreenNames(): " +
                        "No Screen names will be tracked." }
            } else {
                for (activityName in activityNames) {
                    for (whiteListedPackage in whiteListedPackages) {
                        // This is a substring match: "com.app" matches "com.app.MainActivity" and
                        // also "org.com.apple.X". The break stops after the first hit because one
                        // match is enough.
                        if (activityName.contains(whiteListedPackage)) {
                            trackingEnabled.add(activityName)
                            break
                        }
                    }
                }
            }
            trackingEnabled
        } else {
            getActivityNames(context).toSet()
        }

        val alreadySentActivityNames = SdkInstanceRegistry.getRepository(sdkInstance, context)
            .localRepository.dataAccessor.preference.getStringSet()

        currentActivityNames.forEach {
            // A name is sent only if it is absent from the stored set and not opted out. The
            // isNotEmpty test just short-circuits the lookup.
            if (!alreadySentActivityNames.contains(it) && !(sdkInstance.initConfig.trackingConfig.optedOutActivityNames.isNotEmpty() &&
                sdkInstance.initConfig.trackingConfig.optedOutActivityNames.contains(it))) {
                val properties = Properties()
                properties.addAttribute(it, "ACTIVITY_NAME")
                properties.interactive = false
                // If no instance is registered for that ID, this name is skipped and the loop
                // moves on to the next.
                val instance = SdkInstanceRegistry.getInstance("YOUR_APP_ID") ?: return@forEach
                val job = AnalyticsEvent("TRACK_EVENT", false,
                    TrackEventAction(instance, context, "EVENT_ACTION_ACTIVITY_START", properties, 1))
                // The event is handed to the instance's task handler rather than sent inline.
                instance.taskHandler.execute(job)
            }
        }

        // After the loop, the whole current set is stored, including names that were skipped or
        // already sent.
        SdkInstanceRegistry.getRepository(sdkInstance, context)
            .localRepository.dataAccessor.preference.putStringSet2("sent_activity_list",
            currentActivityNames)
    }

    object ActivityNamesLog : Function0<String> {
        override fun invoke(): String {
            return "getActivities() : "
        }
    }
}
