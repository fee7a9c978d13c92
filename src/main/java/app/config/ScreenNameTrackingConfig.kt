package app.config

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds the configuration for screen name tracking, including package filtering.
 *
 * @param isPackageFilteringEnabled Whether package-based filtering is enabled for screen tracking.
 *   Default is false.
 * @param whitelistedPackages The set of package names that are allowed to track screen events.
 *   Default is empty set.
 */
@Serializable
@SerialName("com.moengage.core.config.ScreenNameTrackingConfig")
public class ScreenNameTrackingConfig(
    @Required
    public val isPackageFilteringEnabled: Boolean = false,
    @Required
    public val whitelistedPackages: Set<String> = emptySet()
) {
    /**
     * joinToString prints the set as comma separated names, so an empty set shows as nothing after
     * the equals sign.
     */
    override fun toString(): String {
        return "(isPackageFilteringEnabled=$isPackageFilteringEnabled, whitelistedPackages=${whitelistedPackages.joinToString()})"
    }
}
