/*
 * Callback for a date picker that receives the chosen year, month and day, or a cancellation.
 */
package dialog.listener

interface DateDialogListener {

    fun onDateSelected(year: Int, month: Int, day: Int)

    fun onDateDialogCancelled()

}
