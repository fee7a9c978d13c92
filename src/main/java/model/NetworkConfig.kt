package model

/**
 * Remote network settings: whether failed requests are not retried automatically.
 */
class NetworkConfig(
    val isAutomaticRetryDisabled: Boolean
) {
    /**
     * Written by hand, since a plain class gets no generated toString.
     */
    override fun toString(): String {
        return "NetworkConfig(isAutomaticRetryDisabled=$isAutomaticRetryDisabled)"
    }
}
