/*
 * Wraps a MaterialCalendarView in a date picker with its own month/year header, arrow icons and
 * quick-pick buttons, and reports picks through SelectionListener. Single-date picks pass through
 * showSelectedDate, which stores selectedDate and calls the listener unless preselect is true. In
 * range mode, rangeStartDate and rangeEndDate are stored. The decorators read those fields, plus
 * highlightSelectedDate and selectedDate, every time invalidateDecorators runs. initialize sets
 * the listener, the min/max bounds, an optional preselected date and the quick-button visibility.
 * The header opens MonthYearPickerDialog, which reports back through onMonthYearSelected.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDatePickerBinding
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.soywiz.klock.jvm.toDateTime

import io.dorbenor.shared.utils.extensions.isBetween

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CustomDatePickerView : RelativeLayout, MonthYearPickerDialog.EventListener {

    private val binding: LayoutDatePickerBinding

    private val layout: Int
        get() = R.layout.layout_date_picker

    /**
     * Given its first value in initViews during construction, so it is set before any caller or
     * decorator reads it; it is written only in showSelectedDate.
     */
    lateinit var selectedDate: Date
        private set

    interface SelectionListener {
        fun onDateSelectionChange(date: Date)
        fun onRangeSelection(from: Date, to: Date)
    }

    var listener: SelectionListener? = null
    /**
     * Builds the header text, for example "March 2024"; the default locale is read once, when the
     * view is built.
     */
    private val monthFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())

    private var rangeStartDate: Date? = null
    private var rangeEndDate: Date? = null
    /**
     * Becomes false when a tap deselects the selected day, so the selected-date decorator stops
     * drawing while selectedDate keeps its old value; clearSelection sets it back to true.
     */
    private var highlightSelectedDate = true

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = LayoutDatePickerBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    fun initViews() {
        with(binding) {
            ivPrevMonth.setOnClickListener {
                calendarView.goToPrevious()
            }

            ivNextMonth.setOnClickListener {
                calendarView.goToNext()
            }

            btnToday.setOnClickListener {
                setSelectedDate(Date())
            }

            btnTomorrow.setOnClickListener {
                setSelectedDate(DateUtil.dayAfter(Date()))
            }

            btnNextWeek.setOnClickListener {
                setSelectedDate(DateUtil.nextWeekStartDate(Date()))
            }

            btnNextMonth.setOnClickListener {
                setSelectedDate(DateUtil.nextMonthStartDate(Date()))
            }

            btnNextYear.setOnClickListener {
                setSelectedDate(DateUtil.nextYearStartDate(Date()))
            }

            currentMonthYearView.setOnClickListener {
                launchMonthAndYearPicker()
            }

            // Any tap on a day ends a range highlight: both range bounds are cleared and the
            // decorators redrawn. Only a newly selected day updates selectedDate, after
            // DateUtil.endTime, and calls the listener.
            calendarView.setOnDateChangedListener { widget, date, selected ->
                highlightSelectedDate = selected
                if (selected) {
                    showSelectedDate(DateUtil.endTime(date.date))
                }

                rangeEndDate = null
                rangeStartDate = null

                calendarView.invalidateDecorators()
            }

            // Paging with the arrows or by swiping only changes the header text; selectedDate
            // stays as it was.
            calendarView.setOnMonthChangedListener { widget, date ->
                showCurrentMonth(date.date)
            }

            // The library's title bar is hidden because tvCurrentMonthYear and the arrow icons
            // stand in for it.
            calendarView.setTopbarVisible(false)

            calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE)

            // Each decorator getter builds a new object on every read; these reads are the only
            // ones, so each decorator is added once.
            calendarView.addDecorator(decoratorForToday)
            calendarView.addDecorator(decoratorForSelectedDate)
            calendarView.addDecorator(decoratorForRange)
            calendarView.addDecorator(decoratorForRangeStart)
            calendarView.addDecorator(decoratorForRangeEnd)

            // Gives selectedDate its first value. listener is still null at this point, so no
            // callback runs even though preselect is false.
            setSelectedDate(Date(), false)
        }
    }

    fun launchMonthAndYearPicker() {
        // Year limits for the dialog: the calendar's minimum and maximum years when those are set,
        // otherwise the years DateUtil.yearsAfter gives for 200 years before and after now.
        var minY = if (binding.calendarView.minimumDate != null) {
            binding.calendarView.minimumDate!!.year
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = DateUtil.yearsAfter(Date(), -200)
            calendar[Calendar.YEAR]
        }

        //Generally we keep max Calendar year to 200 years from current year
        var maxY = if (binding.calendarView.maximumDate != null) {
            binding.calendarView.maximumDate!!.year
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = DateUtil.yearsAfter(Date(), 200)
            calendar[Calendar.YEAR]
        }

        val dialogFragment = MonthYearPickerDialog.newInstance(
            minY, maxY, binding.calendarView.currentDate.date.time, this
        )
        // A FragmentManager is needed, so the context must be an AppCompatActivity or a
        // ContextWrapper whose base context is one; any other context makes the cast throw
        // ClassCastException.
        if (context is AppCompatActivity) {
            dialogFragment.show(
                (context as AppCompatActivity).supportFragmentManager,
                "MonthYearPickerDialog"
            )
        } else {
            val act = (context as ContextWrapper).baseContext as AppCompatActivity
            dialogFragment.show(act.supportFragmentManager, "MonthYearPickerDialog")
        }
    }

    /**
     * Moves the visible month to the dialog's pick and leaves selectedDate unchanged. month is
     * written directly into Calendar.MONTH, so it uses Calendar's zero-based numbering.
     */
    override fun onMonthYearSelected(month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(selectedDate.time)
        // Time comes from selectedDate. The day is set to the 1st so that a lenient Calendar
        // cannot roll a shorter month forward.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.MONTH] = month
        calendar[Calendar.YEAR] = year

        // currentDate holds the 1st of the chosen month. calendar then moves to that month's last
        // day, so both ends can be checked against the bounds. Example: with min 15 March and
        // March chosen, 31 March is not before the min, so March is shown.
        val currentDate = calendar.time
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val minDay = binding.calendarView.minimumDate
        val maxDay = binding.calendarView.maximumDate
        // A month wholly outside min/max is ignored and the calendar stays where it is.
        if ((minDay == null || !CalendarDay.from(calendar).isBefore(minDay)) &&
            (maxDay == null || !CalendarDay.from(currentDate).isAfter(maxDay))) {
            showCurrentMonth(currentDate)
            binding.calendarView.currentDate = CalendarDay.from(currentDate)
        }
    }

    fun setMaxDate(date: Date?) {
        // Bound changes take effect only when the state editor is committed.
        binding.calendarView.state().edit()
            .setMaximumDate(date)
            .commit()
    }

    fun setMinDate(date: Date?) {
        binding.calendarView.state().edit()
            .setMinimumDate(date)
            .commit()
    }

    /**
     * Resets the range and highlight state and clears the library's selection; selectedDate is not
     * changed and the listener is not called.
     */
    fun clearSelection() {
        rangeStartDate = null
        rangeEndDate = null
        highlightSelectedDate = true
        binding.calendarView.clearSelection()
        binding.calendarView.invalidateDecorators()
    }

    /**
     * Bounds are applied before the preselected date is selected, and preselect = true keeps the
     * new listener from being called for it. The same minDate and maxDate decide which quick
     * buttons stay visible.
     */
    fun initialize(
        listner: SelectionListener?,
        preSelectedDate: Date? = null,
        minDate: Date? = null,
        maxDate: Date? = null,
        allowQuickSelection: Boolean = true
    ) {
        listener = listner

        setMinDate(minDate)

        setMaxDate(maxDate)

        if (preSelectedDate != null) {
            setSelectedDate(preSelectedDate, true)
        }

        binding.buttonsView.visibility =
            if (allowQuickSelection) View.VISIBLE else View.GONE

        setButtonsVisibility(minDate, maxDate)
    }

    /**
     * Switches the calendar to range mode. The first and last days in the list the library passes
     * become the stored bounds and are sent to onRangeSelection.
     */
    fun enableRangeSelection() {
        binding.calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_RANGE

        binding.calendarView.setOnRangeSelectedListener { widget, dates ->
            if (dates.isNotEmpty()) {
                rangeStartDate = dates.first().date
                rangeEndDate = dates.last().date

                binding.calendarView.invalidateDecorators()

                listener?.onRangeSelection(dates.first().date, dates.last().date)
            }
        }
    }

    /**
     * Selects a range from code: the bounds are stored for the decorators and the library selects
     * the days between them; the listener is not called.
     */
    fun select(start: Date?, end: Date?) {
        rangeStartDate = start
        rangeEndDate = end
        binding.calendarView.selectRange(
            CalendarDay.from(start),
            CalendarDay.from(end)
        )
        binding.calendarView.invalidateDecorators()
    }

    /**
     * A null date is ignored; any other date is handled like a quick-button pick and calls the
     * listener.
     */
    fun select(selectedDate: Date?) {
        selectedDate?.let {
            setSelectedDate(it)
        }
    }

    fun setButtonsVisibility(minDate: Date?, maxDate: Date?) {
        // With neither minDate nor maxDate, no button is hidden. Buttons hidden here are
        // never shown again by this class.
        if (minDate == null && maxDate == null) return
        with(binding) {
            if (!isWithinSelectableRange(Date(), minDate, maxDate)) {
                btnToday.visibility = View.GONE
            }

            if (!isWithinSelectableRange(DateUtil.dayAfter(Date()), minDate, maxDate)) {
                btnTomorrow.visibility = View.GONE
            }

            if (!isWithinSelectableRange(DateUtil.nextWeekStartDate(Date()), minDate, maxDate)) {
                btnNextWeek.visibility = View.GONE
            }

            if (!isWithinSelectableRange(DateUtil.nextMonthStartDate(Date()), minDate, maxDate)) {
                btnNextMonth.visibility = View.GONE
            }

            if (!isWithinSelectableRange(DateUtil.nextYearStartDate(Date()), minDate, maxDate)) {
                btnNextYear.visibility = View.GONE
            }
        }
    }

    /**
     * Both comparisons are strict, so a date equal to a bound counts as outside. Example: with
     * maxDate at 10:00 today and dateToCheck at 10:00 today, maxDate.after returns false and the
     * button is hidden.
     */
    fun isWithinSelectableRange(
        dateToCheck: Date,
        minDate: Date?,
        maxDate: Date?
    ): Boolean {
        return if (minDate == null && maxDate == null) true else {
            if (minDate != null && maxDate == null) {
                minDate.before(dateToCheck)
            } else if (minDate == null && maxDate != null) {
                maxDate.after(dateToCheck)
            } else {
                minDate!!.before(dateToCheck) && maxDate!!.after(dateToCheck)
            }
        }
    }

    /**
     * showSelectedDate stores the date first and calls the listener unless preselect is true. The
     * calendar selection, header text and visible month then all use the stored selectedDate.
     */
    fun setSelectedDate(date: Date, preselect: Boolean = false) {
        showSelectedDate(date, preselect)
        val calendarView = binding.calendarView
        calendarView.setSelectedDate(selectedDate)
        showCurrentMonth(selectedDate)
        calendarView.currentDate = CalendarDay.from(selectedDate)
    }

    fun showCurrentMonth(date: Date) {
        binding.tvCurrentMonthYear.text = monthFormat.format(date)
    }

    /**
     * Changes only the field and the listener call; updating the calendar is left to the caller.
     */
    fun showSelectedDate(date: Date, preselect: Boolean = false) {
        selectedDate = date
        if (!preselect) listener?.onDateSelectionChange(date)
    }

    private val decoratorForToday: DayViewDecorator
        get() = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return DateUtil.isToday(day.date)
            }

            override fun decorate(view: DayViewFacade) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.black_stroke_circle_bg)
                view.setBackgroundDrawable(drawable!!)
            }
        }

    /**
     * highlightSelectedDate and selectedDate are read at evaluation time, so a change shows only
     * after invalidateDecorators.
     */
    private val decoratorForSelectedDate: DayViewDecorator
        get() = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return highlightSelectedDate &&
                        DateUtil.isSameDay(day.date, selectedDate)
            }

            override fun decorate(view: DayViewFacade) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.rounded_primary_color_small)
                view.setSelectionDrawable(drawable!!)
            }
        }

    /**
     * Applies only while both bounds are set; each day is converted to a klock DateTime and tested
     * with the shared isBetween extension.
     */
    private val decoratorForRange: DayViewDecorator
        get() = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return if (rangeStartDate != null && rangeEndDate != null) {
                    day.date.toDateTime().isBetween(rangeStartDate!!.toDateTime(), rangeEndDate!!.toDateTime())
                } else false
            }

            override fun decorate(view: DayViewFacade) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.date_picker_range_bg)
                view.setSelectionDrawable(drawable!!)
            }
        }

    /**
     * Marks the range's first day with its own drawable; it stays off unless both bounds are set.
     */
    private val decoratorForRangeStart: DayViewDecorator
        get() = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return if (rangeStartDate != null && rangeEndDate != null) {
                    DateUtil.isSameDay(day.date, rangeStartDate!!)
                } else false
            }

            override fun decorate(view: DayViewFacade) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.date_range_start)
                view.setSelectionDrawable(drawable!!)
            }
        }


    /**
     * Marks the range's last day; like the other range decorators, it is off unless both bounds
     * are set.
     */
    private val decoratorForRangeEnd: DayViewDecorator
        get() = object : DayViewDecorator {
            override fun shouldDecorate(day: CalendarDay): Boolean {
                return if (rangeStartDate != null && rangeEndDate != null) {
                    DateUtil.isSameDay(day.date, rangeEndDate!!)
                } else false
            }

            override fun decorate(view: DayViewFacade) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.date_range_end)
                view.setSelectionDrawable(drawable!!)
            }
        }
}
