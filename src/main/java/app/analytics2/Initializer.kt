package app.analytics2

/** A start-up step the application runs once (sign-in library, Lens). */
interface Initializer {
    /**
     * Runs at application start; it returns nothing, so a step gives no result back.
     */
    fun initialize()
}
