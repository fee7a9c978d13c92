/*
 * Fixed log lines chosen by mode: 0 for building a state-list drawable, and any other value for
 * removing the view in the key listener. The two companion instances cover both modes, so no new
 * object is needed for each log call.
 */
package app.inapp.view

internal class StateDrawableLogMessage(private val mode: Int) : () -> String {
    override fun invoke(): String {
        return when (mode) {
            0 -> "InApp_8.7.0_ViewEngineUtils getStateLisDrawable() : "
            else -> "InApp_8.7.0_ViewEngineUtils setOnKeyListener() : removing view"
        }
    }

    companion object {
        @JvmField
        val stateInstance = StateDrawableLogMessage(0)
        @JvmField
        val keyInstance = StateDrawableLogMessage(1)
    }
}
