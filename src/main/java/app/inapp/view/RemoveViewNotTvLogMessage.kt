/*
 * Singleton fixed log line, used during background view removal, stating that the platform type is
 * not TV. INSTANCE is the only instance.
 */
package app.inapp.view

internal class RemoveViewNotTvLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils removeViewOnAppBackgroundIfRequired() : platform type is not tv"
    }

    companion object {
        @JvmField
        val INSTANCE = RemoveViewNotTvLogMessage()
    }
}
