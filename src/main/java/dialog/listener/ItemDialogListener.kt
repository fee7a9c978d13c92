/*
 * Callback that reports either the selected item's id or that the dialog was cancelled.
 */
package dialog.listener

interface ItemDialogListener {

    fun onItemSelected(itemId: Long)

    fun onDialogCancelled()

}
