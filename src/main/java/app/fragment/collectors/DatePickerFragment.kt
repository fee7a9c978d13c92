/*
 * Shows a bottom sheet date picker whose first date comes from the "bundle_date_selected" argument
 * in dd/MM/yyyy form, or else today. `onCreateView` turns that argument into year, month and day
 * parts in the activity-scoped shared view model and starts the picker from them. It then reorders
 * the spinner columns to day, month, year, with keyboard actions, and sets the range of dates that
 * can be picked. Later, `onDateChanged` keeps `selectedDate` in dd/MM/yyyy form, while
 * `defaultDate` keeps the date the picker opened with in the same format.
 */
package app.fragment.collectors

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.lifecycle.ViewModelProvider
import app.home.state.SharedViewModel
import com.renvofen.mmtv.R
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ui.binding.DatePickerDialogBinding

@AndroidEntryPoint
class DatePickerFragment : AbstractBottomSheetInjectableFragment(), DatePicker.OnDateChangedListener {
    /**
     * This holds the "bundle_date_selected" argument as it was given until the user changes the
     * date; after that it is the picked date as dd/MM/yyyy.
     */
    @JvmField var selectedDate: String? = null
    @JvmField var defaultDate: String? = null
    private lateinit var binding : DatePickerDialogBinding
    private lateinit var viewModel: SharedViewModel

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DatePickerDialogBinding.inflate(inflater, container, false)
        // The fragment itself is handed to the layout binding as its model.
        binding.model = this
        // The view model is scoped to the activity, so the date parts stored here are shared with
        // the activity's other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        // When the arguments bundle is null, neither branch runs and the picker keeps its own
        // starting date.
        if (arguments?.containsKey("bundle_date_selected") == true) {
            selectedDate = arguments?.getString("bundle_date_selected")
            var dateString = selectedDate
            // An empty argument stays empty, so nothing is split and the picker starts from
            // whatever parts the view model already holds.
            if (TextUtils.isEmpty(dateString)) {
                dateString = ""
            }
            else if (dateString != null) {
                val inputDateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH) // Force English locale for the date format
                val outputDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) // Force English locale for the date format
                try {
                    // If parsing fails, the exception is swallowed and the string keeps its
                    // original form; the "-" check below then decides whether it is split.
                    val inDate = inputDateFormat.parse(dateString)
                    if (inDate != null) {
                        dateString = outputDateFormat.format(inDate)
                    }
                } catch (ignored: java.lang.Exception) {
                }
            }
            if (!dateString.isNullOrEmpty() && dateString.contains("-", true)) {

                // Split the date into its parts with '-'
                val pattern = "-"
                // For example, "25/12/2023" became "2023-12-25" above and splits into ["2023",
                // "12", "25"].
                viewModel.defaultDateArray = dateString.split(pattern) as ArrayList<String>
            }
            // Components 0, 1 and 2 are used as year, month and day. The month is lowered by one
            // because DatePicker months start at zero, so 12 becomes 11.
            binding.datePicker.init(viewModel.getDateComponent(0),  viewModel.getDateComponent(1) - 1,  viewModel.getDateComponent(2), this)
        }
        else if (arguments != null) {
            // Use the current year, date and month as the default values for the picker
            val c = Calendar.getInstance()
            val year = c[Calendar.YEAR]
            val month = c[Calendar.MONTH]
            val day = c[Calendar.DAY_OF_MONTH]
            binding.datePicker.init(year, month, day, this)
        }
        val datePicker = binding.datePicker
        // This builds an unpadded day-month-year string from the picker, for example 5-3-2024,
        // which is rewritten below as 05/03/2024.
        defaultDate = "${datePicker.dayOfMonth}-${datePicker.month + 1}-${datePicker.year}"
        defaultDate?.let {
            if (!TextUtils.isEmpty(defaultDate)) {
                val inputDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                val outputDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                defaultDate = try {
                    val inDate = inputDateFormat.parse(defaultDate)
                    if (inDate != null) outputDateFormat.format(inDate) else defaultDate
                } catch (ignored: Exception) { defaultDate }
            }
        }
        // These are the platform's own ids for the spinner columns, looked up by name. The casts
        // below require the picker's layout to contain views with these ids.
        val yResId = Resources.getSystem().getIdentifier("year", "id", "android")
        val mResId = Resources.getSystem().getIdentifier("month", "id", "android")
        val dResId = Resources.getSystem().getIdentifier("day", "id", "android")
        val pResId = Resources.getSystem().getIdentifier("pickers", "id", "android")
        val yearPicker = datePicker.findViewById<View>(yResId) as NumberPicker
        val monthPicker = datePicker.findViewById<View>(mResId) as NumberPicker
        val dayPicker = datePicker.findViewById<View>(dResId) as NumberPicker
        val pickersLayout = datePicker.findViewById<View>(pResId) as LinearLayout
        // All three columns are removed first so that the loop can add them back in a fixed order.
        pickersLayout.removeAllViews()
        // Re-add the pickers in day, month, year order
        val ymdOrder = "dmy"
        for ((index, orderChar) in ymdOrder.withIndex()) {
            when ("$orderChar") {
                "y" -> {
                    pickersLayout.addView(yearPicker)
                    // The index decides the keyboard action: index 0 and 1 get Next and index 2
                    // gets Done.
                    setImeOptions(yearPicker, index)
                }
                "m" -> {
                    pickersLayout.addView(monthPicker)
                    setImeOptions(monthPicker, index)
                }
                "d" -> {
                    pickersLayout.addView(dayPicker)
                    setImeOptions(dayPicker, index)
                }
                else -> throw IllegalArgumentException("Invalid char[] ymdOrder")
            }
        }
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 0)
        // The upper limit is the current time, so no future date can be picked.
        datePicker.maxDate = calendar.timeInMillis
        // This calls Calendar.set(year, month, date) and moves the calendar to year 0, month 0,
        // day 1 to serve as the lower limit.
        calendar[0, 0] = 1
        datePicker.minDate = calendar.time.time
        // A non-zero "bundle_to_date" replaces the lower limit. A missing key reads as 0 and keeps
        // the limit set above.
        if (arguments == null || arguments?.getLong("bundle_to_date") != 0L) {
            if (arguments?.getLong("bundle_to_date") != null) {
                val toDate = arguments?.getLong("bundle_to_date")
                datePicker.minDate = toDate!!
            }
        }
        return binding.root
    }

    /**
     * The picker's text field moves focus on to the next picker, and the last of the three closes
     * the keyboard.
     */
    private fun setImeOptions(picker: NumberPicker, index: Int) {
        // A picker with no EditText under this id is left unchanged.
        val inputResId = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android")
        val input = picker.findViewById<View>(inputResId) as? EditText ?: return
        input.imeOptions = if (index < 2) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
    }

     /**
      * The callback's arguments are ignored and the values are read from the picker. For example,
      * day 7, month index 0 and year 2024 give "7-1-2024", which becomes "07/01/2024". If parsing
      * fails, the unpadded form is kept.
      */
     override fun onDateChanged(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        selectedDate = ""
        val mm = (binding.datePicker.month + 1).toString()
        val dd = binding.datePicker.dayOfMonth
        val yy = binding.datePicker.year
        selectedDate = StringBuilder("").append(dd).append("-").append(mm).append("-").append(yy).toString()
        if (!TextUtils.isEmpty(selectedDate)) {
            val inputDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val outputDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            selectedDate = try {
                val inDate = inputDateFormat.parse(selectedDate)
                if (inDate != null) outputDateFormat.format(inDate) else selectedDate
            } catch (ignored: Exception) { selectedDate }
        }
    }
}
