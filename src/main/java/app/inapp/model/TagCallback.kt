package app.inapp.model

/** A callback kept in a view's tag holder; the holder's owner runs each one. */
fun interface TagCallback {
    /**
     * A single method, so a lambda can be used as a callback.
     */
    fun a()
}
