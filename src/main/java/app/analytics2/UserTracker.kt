package app.analytics2

/** Gives the signed-in user's id to event tracking. */
interface UserTracker {
    /**
     * The id is nullable, so callers may pass null when no one is signed in.
     */
    fun setUserId2(userId: String?)
}
