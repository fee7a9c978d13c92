/*
 * Keeps an internal, read-only map with one entry, from an artifact name to its short alias.
 */
package app.messages2

object ModuleNames {
    internal val moduleNames = mapOf(
        "moe-android-sdk" to "moeSdk",
    )
}
