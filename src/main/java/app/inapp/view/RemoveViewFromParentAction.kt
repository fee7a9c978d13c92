/*
 * Deferred action that detaches the view from its parent.
 */
package app.inapp.view

import android.view.View
import android.view.ViewGroup

internal class RemoveViewFromParentAction(
   private val view: View
) :
    () -> Unit {
    override fun invoke() {
        // The cast throws if the view has no parent, so the view must still be attached when this
        // runs.
        val parent = view.parent as ViewGroup
        parent.removeView(view)
    }
}
