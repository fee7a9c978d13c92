/*
 * Builds a focus-change log line with the view id, the new focus flag and the id of the focused
 * view.
 */
package app.inapp.view

import android.view.View

internal class FocusChangedLogMessage(
   private val engine: HtmlViewEngine,
   private val view: View,
   private val hasFocus: Boolean
) :
    () -> String {
    override fun invoke(): String {
        val tag = engine.tag
        val viewId = view.id
        // findFocus returns null when neither this view nor any descendant has focus, so the focus
        // id then prints as null.
        val focusedView = view.findFocus()
        return "$tag handleBackPress(): onFocusChanged() : id: $viewId hasFocus:$hasFocus focusId: ${focusedView?.id}"
    }
}
