package inapp.data

/** Told when an in-app is shown and when it is dismissed, on the main thread. */
interface InAppLifecycleListener {
    /**
     * Called on the main thread when the in-app is shown, so it must not block.
     */
    fun onShown()

    /**
     * Called on the main thread when the in-app is dismissed, so it must not block.
     */
    fun onDismiss()
}
