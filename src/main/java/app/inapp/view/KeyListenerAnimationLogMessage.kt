package app.inapp.view

/**
 * Logged when the in-app is given its exit animation before it is removed.
 */
internal class KeyListenerAnimationLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils setOnKeyListener() : will set exit animation"
    }

    /**
     * The text never changes, so one shared instance serves every call, and the private
     * constructor keeps it the only one.
     */
    companion object {
        @JvmField
        val animationInstance = KeyListenerAnimationLogMessage()
    }
}
