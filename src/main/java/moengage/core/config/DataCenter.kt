package moengage.core.config

/**
 * Used by the SDK as unique identifier for region specific data centers.
 */
enum class DataCenter(
    internal val value: String
) {
    /**
     * Each constant carries a short lowercase code in value, from dc1 to dc6 plus dc100.
     */
    DATA_CENTER_1("dc1"),
    DATA_CENTER_2("dc2"),
    DATA_CENTER_3("dc3"),
    DATA_CENTER_4("dc4"),
    DATA_CENTER_5("dc5"),
    DATA_CENTER_6("dc6"),
    DATA_CENTER_100("dc100")
}
