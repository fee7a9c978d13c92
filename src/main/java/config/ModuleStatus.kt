package config

/**
 * Remote switches for the optional modules: in-app campaigns and push amplification.
 */
class ModuleStatus(
    val isInAppEnabled: Boolean,
    val isPushAmpEnabled: Boolean
) {
    override fun toString(): String {
        // Prints both switches, so the log shows the whole setting.
        return "ModuleStatus(isInAppEnabled=$isInAppEnabled, isPushAmpEnabled=$isPushAmpEnabled)"
    }
}
