/*
 * Builds a log line only when it is invoked, for a key event on the HTML view, with the key code
 * and the event action.
 */
package app.inapp.view

import android.view.KeyEvent

internal class BackPressLogMessage(
   private val engine: HtmlViewEngine,
   private val keyCode: Int,
   private val event: KeyEvent
) : () -> String {
    override fun invoke(): String {
        return "${engine.tag} handleBackPress() : onKey() : $keyCode ${event.action}"
    }
}
