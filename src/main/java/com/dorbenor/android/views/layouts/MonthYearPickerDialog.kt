/*
 * A DialogFragment that asks for a month and a year with two NumberPickers inside an AlertDialog.
 * newInstance stores the year bounds and the initial date (epoch milliseconds) in the arguments
 * bundle and sets the listener. onCreateDialog reads these back and fills the pickers. Only the OK
 * button reports the selection.
 */
package com.dorbenor.android.views.layouts

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.dorbenor.android.simpleimport.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MonthYearPickerDialog : DialogFragment() {

    /**
     * Set by newInstance and held only on this instance, not in the arguments bundle.
     */
    var eventListener: EventListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = requireActivity().layoutInflater

        val dialogView = inflater.inflate(R.layout.layout_month_year_picker_dialog, null)
        val pickerMonth = dialogView.findViewById<NumberPicker>(R.id.month_picker)
        val pickerYear = dialogView.findViewById<NumberPicker>(R.id.year_picker)
        val calendar = Calendar.getInstance()
        // requireArguments throws if the fragment was created without arguments, for example
        // without newInstance.
        calendar.time = Date(requireArguments().getLong(CURRENT_DATE))

        // The month range is 0–11, so the listener receives a zero-based month; March is reported
        // as 2.
        pickerMonth.minValue = Calendar.JANUARY
        pickerMonth.maxValue = Calendar.DECEMBER
        pickerMonth.value = calendar.get(Calendar.MONTH)
        pickerMonth.displayedValues = getMonthArray()

        pickerYear.minValue = getMinYear()
        pickerYear.maxValue = getMaxYear()
        pickerYear.value = calendar.get(Calendar.YEAR)

        // OK passes the current picker values to the listener, if one is set. Cancel only
        // dismisses the dialog.
        builder.setView(dialogView)
                .setPositiveButton(R.string.ok_action) { _, _ ->
                    eventListener?.onMonthYearSelected(pickerMonth.value, pickerYear.value)
                }
                .setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
        return builder.create()
    }

    /**
     * Returns the 12 full month names in the default locale, matching the picker's 0–11 range.
     */
    fun getMonthArray(): Array<String> {
        return (Calendar.JANUARY..Calendar.DECEMBER).map {
            val calendar = Calendar.getInstance()
            // Day 1 is set before the month so a lenient Calendar cannot roll over. On January 31,
            // setting FEBRUARY without it would give March 3 (or March 2 in a leap year).
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, it)
            val sdf = SimpleDateFormat("MMMM", Locale.getDefault())
            sdf.format(calendar.time)
        }.toTypedArray()
    }

    fun getMinYear(): Int {
        // Bundle.getInt returns 0 if the key is missing.
        return requireArguments().getInt(MIN_YEAR)
    }

    fun getMaxYear(): Int {
        return requireArguments().getInt(MAX_YEAR)
    }

    interface EventListener {
        fun onMonthYearSelected(month: Int, year: Int)
    }

    companion object {
        private const val MIN_YEAR = "minYear"
        private const val MAX_YEAR = "maxYear"
        private const val CURRENT_DATE = "CURRENT_DATE"

        fun newInstance(minYear: Int, maxYear: Int, currentDate: Long, eventListener: EventListener): MonthYearPickerDialog {
            val monthYearPickerDialog = MonthYearPickerDialog()
            monthYearPickerDialog.eventListener = eventListener
            val bundle = Bundle()
            bundle.putInt(MIN_YEAR, minYear)
            bundle.putInt(MAX_YEAR, maxYear)
            bundle.putLong(CURRENT_DATE, currentDate)
            monthYearPickerDialog.arguments = bundle
            return monthYearPickerDialog
        }
    }
}
