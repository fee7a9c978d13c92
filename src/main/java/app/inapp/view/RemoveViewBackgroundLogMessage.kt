/*
 * Singleton fixed log prefix for removing an in-app view when the app goes to the background.
 * INSTANCE is the only instance.
 */
package app.inapp.view

internal class RemoveViewBackgroundLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : "
    }

    companion object {
        @JvmField
        val INSTANCE = RemoveViewBackgroundLogMessage()
    }
}
