/*
 * Lists the fully qualified names of activities that are always excluded. ExcludedActivitiesConfig
 * adds them after any configured classes.
 */
package app.config

/**
 * Names are held as plain strings, so building this set loads none of these classes.
 */
object OptOutActivities {
    /**
     * Names of all the default MoEngage Activities
     */

    val defaultOptOutActivities: Set<String> = setOf(
        "com.moengage.pushbase.activities.PushTracker",
        "com.moengage.pushbase.activities.SnoozeTracker",
        "com.moengage.integrationverifier.internal.IntegrationVerificationActivity",
        "com.moengage.pushbase.internal.activity.PermissionActivity",
        "com.moengage.inapp.internal.activity.MoEInAppActivity",
        "com.moengage.sdk.debugger.MoEDebuggerActivity"
    )
}
