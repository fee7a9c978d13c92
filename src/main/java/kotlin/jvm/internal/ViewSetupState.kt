package kotlin.jvm.internal

/**
 * Set once the first screen has been created; list items read it to decide whether their
 * add button is set up.
 */
object ViewSetupState {
    /**
     * Starts false in each process; nothing here resets it.
     */
    @JvmField
    var isViewSetup: Boolean = false
}
