/*
 * Builds the log line written for each key event the listener receives, with the action and key
 * code.
 */
package app.inapp.view

import android.view.KeyEvent

internal class KeyEventLogMessage(
   private val keyCode: Int,
   private val event: KeyEvent
) : () -> String {
    override fun invoke(): String {
        return "InApp_8.7.0_ViewEngineUtils setOnKeyListener() : action: ${event.action} keyCode: $keyCode"
    }
}
