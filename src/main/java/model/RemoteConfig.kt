package model

/**
 * The traffic source of a session: the campaign parameters an app open came with (from the opening
 * link's query or the intent's extras). Empty when the open came with none.
 */
data class RemoteConfig(
    val source: String? = null,
    val medium: String? = null,
    val campaignName: String? = null,
    val extras: Map<String, String> = emptyMap(),
) {
    /**
     * Empty only when all three fields are null and no extras came. An empty string still counts
     * as a value.
     */
    fun isEmpty(): Boolean = source == null && medium == null && campaignName == null && extras.isEmpty()
}
