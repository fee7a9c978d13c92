/*
 * Supplies a fixed log prefix for TV dismiss handling. The private constructor leaves INSTANCE as
 * the only instance.
 */
package app.inapp.view

internal class DismissTvLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils handleDismissForTV() : "
    }

    companion object {
        @JvmField
        val INSTANCE = DismissTvLogMessage()
    }
}
