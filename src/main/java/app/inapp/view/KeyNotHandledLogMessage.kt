/*
 * Singleton log line written when the key listener leaves an event unhandled. INSTANCE is the only
 * instance.
 */
package app.inapp.view

internal class KeyNotHandledLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils setOnKeyListener() :"
    }

    companion object {
        @JvmField
        val INSTANCE = KeyNotHandledLogMessage()
    }
}
