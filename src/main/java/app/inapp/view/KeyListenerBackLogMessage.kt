package app.inapp.view

/**
 * Logged when the key listener gets a back press.
 */
internal class KeyListenerBackLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils setOnKeyListener() : on back button pressed"
    }

    /**
     * One shared instance serves every call; the private constructor keeps it the only one.
     */
    companion object {
        @JvmField
        val backPressInstance = KeyListenerBackLogMessage()
    }
}
