/*
 * Callback that receives a chosen hour-of-day and minute, or notice of cancellation.
 */
package dialog.listener

interface TimeDialogListener {

    fun onTimeSelected(hourOfDay: Int, minute: Int)

    fun onTimeDialogCancelled()

}
