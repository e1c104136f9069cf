/*
 * Wraps a date picker. Each show call builds a fresh CustomDatePickerDialog from the current
 * fields and registers this object as its event listener. The picker reports back through
 * onDateSet and onDateRemoved, which update selectedDate and forward to the OnDateChangedListener
 * given at construction. minDate, maxDate, selectionColor and disabledDayNames are only read while
 * the dialog is built, so they take effect from the next show. onDateSet re-checks every date with
 * isEnabled and silently drops dates outside those limits. isDialogVisible is set by show and
 * cleared by the dismiss listener.
 */
package com.dorbenor.android.views.layouts

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import android.graphics.Typeface

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.WeekDaySelectionLimiter
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Date

open class MaterialDatePickerDialog(
    var preSelectedDate: Date?,
    private val dateSelectionListener: OnDateChangedListener
) : CustomDatePickerDialog.Companion.EventListener {

    var selectedDate: Date? = null
    var minDate: Date? = null
    var maxDate: Date? = null
    var selectionColor: Int? = null
    var disabledDayNames: Set<String>? = null
    private var isDialogVisible = false

    companion object

    fun getMaterialDialog(preSelectedDate: Date?): CustomDatePickerDialog {
        // With no preselection, the picker opens on today's date.
        val calendarDay = CalendarDay.from(preSelectedDate ?: Date())
        val dateBackgroundTypeface = ResourceHelper.getFont(R.font.font_normal)
        val weekdaySelectedTypeface = ResourceHelper.getFont(R.font.font_normal)
        // The second typeface handed to the dialog is the bold form of font_normal.
        val weekdayUnselectedTypeface = Typeface.create(weekdaySelectedTypeface, Typeface.BOLD)

        return CustomDatePickerDialog.Companion.newInstance(
            this,
            calendarDay.year,
            calendarDay.month,
            calendarDay.day,
            dateBackgroundTypeface!!, weekdayUnselectedTypeface!!
        ).apply {
            // Disabled weekday names are also given to the picker as its date range limiter,
            // through WeekDaySelectionLimiter.
            disabledDayNames?.let { disabledDayNames ->
                setDateRangeLimiter(WeekDaySelectionLimiter(disabledDayNames))
            }
            setVersion(DatePickerDialog.Version.VERSION_2)
            // The cancel, remove and OK colors all come from getPositiveColor, so one override
            // recolors all three.
            setCancelColor(getPositiveColor())
            removeColor = getPositiveColor()
            setOkColor(getPositiveColor())
            // Highlights the current day, read at the moment the dialog is built.
            highlightedDays = arrayOf(java.util.Calendar.getInstance())
            // Remove is offered only after a date was accepted through onDateSet; a
            // preSelectedDate alone does not enable it.
            allowRemove = this@MaterialDatePickerDialog.selectedDate != null
            this@MaterialDatePickerDialog.maxDate?.also { setMaxDate(getCalendar(it)) }
            this@MaterialDatePickerDialog.minDate?.also { setMinDate(getCalendar(it)) }
            this@MaterialDatePickerDialog.selectionColor?.let { setAccentColor(it) }

            // Clears the flag whenever the dialog is dismissed, so isShown stays accurate.
            setOnDismissListener { isDialogVisible = false }
        }
    }

    open fun getPositiveColor(): Int {
        return ResourceHelper.getColor(R.color.colorPrimary)
    }

    override fun onDateRemoved() {
        selectedDate = null
        dateSelectionListener.onDateSelectionRemoved()
    }

    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val date = CalendarDay.from(year, monthOfYear, dayOfMonth).date
        // A rejected date is ignored: selectedDate keeps its old value and the listener is not
        // called.
        if (isEnabled(date)) {
            selectedDate = date
            dateSelectionListener.onDateSelected(date)
        }
    }

    fun show(context: Activity) {
        // Reopening starts from the last accepted date and falls back to the constructor's
        // preSelectedDate.
        val preselectedDate = selectedDate ?: preSelectedDate
        // The Activity must be a FragmentActivity, or the cast throws. The dialog is added under
        // the tag MaterialDatePickerDialog.
        getMaterialDialog(preselectedDate).show((context as FragmentActivity).supportFragmentManager, "MaterialDatePickerDialog")
        isDialogVisible = true
    }

    fun isShown() = isDialogVisible

    fun isEnabled(date: Date): Boolean {
        // Both bounds compare by calendar day, so time of day is ignored at the edges. For
        // example, with minDate at 10 March 15:00, 10 March 09:00 is still in range: after() is
        // false, but isSameDay holds. A null bound imposes no limit.
        val inMinRange = minDate != null && (DateUtil.isSameDay(date, minDate!!) || date.after(minDate)) || minDate == null
        val inMaxRange = maxDate != null && (DateUtil.isSameDay(date, maxDate!!) || date.before(maxDate)) || maxDate == null

        val dayOfWeek = DateUtil.toKlockDate(date).dayOfWeek.index1
        // True when disabledDayNames is null or empty. Otherwise the date's 1-based weekday must
        // not be among the numbers returned by getDisabledDays.
        val isNotDisabledDayName = disabledDayNames != null
                && disabledDayNames?.isNotEmpty() == true
                && disabledDayNames?.let { disabledDayNames -> !getDisabledDays(disabledDayNames).contains(dayOfWeek) } == true
                || disabledDayNames == null || disabledDayNames?.isEmpty() == true
        return inMinRange && inMaxRange && isNotDisabledDayName
    }

    fun getDisabledDays(disabledDays: Set<String>): ArrayList<Int> {
        val disabledNumber = ArrayList<Int>()
        // Index matches the 1-based day of week, starting with Sunday
        val weekday = arrayListOf("dummy", "sun", "mon", "tue", "wed", "thu", "fri", "sat")
        // Names must match the lowercase entries exactly. "mon" maps to 2, while an unknown name
        // such as "Mon" maps to -1 and disables nothing.
        disabledDays.forEach { day ->
            disabledNumber.add(weekday.indexOf(day))
        }
        return disabledNumber
    }

    fun getCalendar(date: Date): java.util.Calendar {
        val cal = java.util.Calendar.getInstance()
        val calendarDay = CalendarDay.from(date)
        // Only year, month and day are set, so the calendar keeps the current time of day.
        // CalendarDay's month goes into Calendar.set unchanged, so both must number months the
        // same way.
        cal[calendarDay.year, calendarDay.month] = calendarDay.day
        return cal
    }

    /**
     * Receives accepted dates and removals. It is never called for a date that isEnabled rejects.
     */
    interface OnDateChangedListener {
        fun onDateSelected(date: Date)
        fun onDateSelectionRemoved()
    }
}
