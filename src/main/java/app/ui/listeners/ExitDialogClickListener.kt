/*
 * Dismisses the dialog and finishes the activity for any click sent to this listener, since which
 * is never checked.
 */
package app.ui.listeners

import android.content.DialogInterface
import com.renvofen.mmtv.presentation.activity.MainActivity

class ExitDialogClickListener(
    private val activity: MainActivity
) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        activity.finish()
    }
}
