/*
 * A dialog button listener that closes the dialog whichever button is pressed.
 */
package app.inapp4

import android.content.DialogInterface

class DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
