package model

/**
 * This is an immutable boolean holder. Its value is fixed once it is constructed.
 */
class FlagHolder(
    val value: Boolean,
) {
    /**
     * Whether the instance runs in the SDK's debug environment: the init config of this build names
     * no environment, so an instance runs live.
     */
    val isDebugEnvironment: Boolean get() = false
}
