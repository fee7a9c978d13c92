package app.registry

/**
 * The events an opted-out user may still send: the SDK's own consent and device events.
 */
object GdprWhitelistHolder {
    /**
     * Names must match the tracked event names exactly; the set lookup is case-sensitive.
     */
    val set: Set<String> = setOf("MOE_USER_SUBSCRIPTION_CHECK", "DEVICE_ADD", "MOE_LOGOUT", "EVENT_ACTION_USER_ATTRIBUTE")
}
