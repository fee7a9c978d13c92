package app.config

import app.serializers.TrackingConfigSerializer
import kotlinx.serialization.Serializable

/**
 * Tracking configuration for the application
 *
 * @param isCarrierTrackingEnabled the flag to indicate if carrier tracking is enabled or not
 * @param isDeviceAttributeTrackingEnabled the flag to indicate the enabled device attributes
 * @param optedOutActivityClasses the activity class to be opted out for screen tracking
 * @param screenNameTrackingConfig configuration for screen name tracking
 */
@Serializable(with = TrackingConfigSerializer::class)
public class TrackingConfig internal constructor(
    internal val isCarrierTrackingEnabled: Boolean,
    internal val isDeviceAttributeTrackingEnabled: Boolean,
    internal val optedOutActivityClasses: Set<Class<*>>?,
    internal val screenNameTrackingConfig: ScreenNameTrackingConfig,
) {
    /**
     * LinkedHashSet keeps insertion order, user classes first, then the fixed exclusions, and
     * drops duplicate names.
     */
    internal val optedOutActivityNames: LinkedHashSet<String> = linkedSetOf()

    /**
     * The set is filled here instead of being passed in, so every TrackingConfig, including
     * decoded ones, holds the excluded activities.
     */
    init {
        // A null set of classes is skipped; only the names of the classes are kept.
        optedOutActivityClasses?.forEach {
            optedOutActivityNames.add(it.name)
        }
        // Added after the user classes, so the fixed exclusions apply even when nothing is opted
        // out.
        optedOutActivityNames.addAll(ExcludedActivities.excludedActivityNames)
    }

    companion object {
        internal fun createDefault() = TrackingConfig(
            isCarrierTrackingEnabled = true,
            isDeviceAttributeTrackingEnabled = true,
            optedOutActivityClasses = emptySet(),
            screenNameTrackingConfig = ScreenNameTrackingConfig()
        )
    }

    override fun toString(): String {
        return "(isCarrierTrackingEnabled=$isCarrierTrackingEnabled," +
            " isDeviceAttributeTrackingEnabled=$isDeviceAttributeTrackingEnabled," +
            " optedOutActivityNames=$optedOutActivityNames," +
            "screenNameTrackingConfig=$screenNameTrackingConfig)"
    }
}
