package moengage.core.encryption.state

/** In which form an instance's shared preferences are kept. */
enum class SharedPrefState {
    /**
     * Stored by name in the default preferences, so the names must stay.
     */
    NON_ENCRYPTED,
    ENCRYPTED
}
