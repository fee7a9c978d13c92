/*
 * Singleton log prefix used when the key listener catches a failure. INSTANCE is the only
 * instance.
 */
package app.inapp.view

internal class SetKeyListenerLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils setOnKeyListener() : "
    }

    companion object {
        @JvmField
        val INSTANCE = SetKeyListenerLogMessage()
    }
}
