/*
 * Builds the set of excluded activity names by merging configured activity classes with the fixed
 * defaults from OptOutActivities, once at construction. ExcludedActivitiesConfigSerializer handles
 * its serialization.
 */
package app.config

import android.app.Activity
import kotlinx.serialization.Serializable
import serializers.ExcludedActivitiesConfigSerializer

@Serializable(with = ExcludedActivitiesConfigSerializer::class)
class ExcludedActivitiesConfig internal constructor() {
    val optOutActivities: Set<Class<out Activity>> = emptySet()

    /**
     * Names of all the opted-out activity classes, including the default ones.
     */
    val activityNames: LinkedHashSet<String>

    /**
     * optOutActivities is initialized above this block, so it is already set here; since it is
     * always empty, activityNames ends up holding only the defaults.
     */
    init {
        val activities = LinkedHashSet<String>()
        // The LinkedHashSet keeps configured names first and defaults after, and drops any
        // duplicates.
        activities.addAll(optOutActivities.map {
            it.name
        })
        activities.addAll(OptOutActivities.defaultOptOutActivities)
        activityNames = activities
    }

    override fun toString(): String {
        return "(optOutActivities=${optOutActivities}, activityNames=${activityNames})"
    }

}
