package app.config

/**
 * Activities that are always opted out of tracking.
 */
internal object ExcludedActivities {

    /**
     * Names are held as strings so the class need not be loaded; TrackingConfig adds them to every
     * opted out set.
     */
    internal val excludedActivityNames = setOf<String>(
        "com.moengage.pushbase.internal.activity.PermissionActivity"
    )
}
