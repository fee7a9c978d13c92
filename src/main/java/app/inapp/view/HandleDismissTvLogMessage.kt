/*
 * Supplies the same fixed TV dismiss log prefix as a singleton. The private constructor leaves
 * INSTANCE as the only instance.
 */
package app.inapp.view

internal class HandleDismissTvLogMessage private constructor() : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils handleDismissForTV() : "
    }

    companion object {
        @JvmField
        val INSTANCE = HandleDismissTvLogMessage()
    }
}
