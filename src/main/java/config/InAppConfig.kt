package config

/**
 * Remote in-app settings: whether campaigns are fetched in full.
 */
class InAppConfig(
    val isFullFetchEnabled: Boolean
) {
    override fun toString(): String {
        // Prints the only field, so the log shows the whole setting.
        return "InAppConfig(isFullFetchEnabled=$isFullFetchEnabled)"
    }
}
