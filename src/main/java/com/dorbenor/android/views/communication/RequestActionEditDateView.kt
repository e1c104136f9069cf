/*
 * Provides a calendar-based editor for a date-valued dynamic type, read and written through the
 * calendar view in its layout binding. bind tags the view with its type and selects the starting
 * date that getDateToDisplay picks. getValue reads the calendar's selection back. onDateChanged
 * and onViewVisible both push that value to the event listener with hadUserInteraction set to
 * true. Violations are shown on, or cleared from, the same calendar view. Two nested decorators
 * shade today and disable chosen weekdays.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.widget.DatePicker
import android.widget.ImageView
import com.dorbenor.android.core.extension.afterDays
import com.dorbenor.android.core.extension.endTime
import com.dorbenor.android.core.extension.isToday
import com.dorbenor.android.core.extension.toJavaDate
import com.dorbenor.android.core.extension.toKlockDate
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionDateItemBinding
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.hideSoftKeyboard
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMin
import io.dorbenor.shared.validation.Violation
import java.util.Calendar
import java.util.Date

class RequestActionEditDateView<T> : RequestActionEditValueTypeView<T>, DatePicker.OnDateChangedListener {
    private lateinit var binding: LayoutRequestActionDateItemBinding
    private var value: T? = null

    // Nothing builds this view (the factory uses the date dialog view), and binding is never
    // assigned: its binding class has no inflate.
    protected constructor(context: Context, dynamicValueType: DynamicValueType<out T>, pathToAttribute: List<String>) :
        super(context, dynamicValueType, pathToAttribute)

    /**
     * The picker's year, month and day arguments are ignored; the reported value is read back
     * through getValue, so it reflects the calendar's selection.
     */
    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
    }

    /**
     * The view is tagged with its own dynamic value type before the starting date is applied.
     */
    override fun bind() {
        tag = dynamicValueType
        setPickerDate(getDateToDisplay(dynamicValueType, value))
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.calendarView.setReadOnly(isReadOnly)
    }

    /**
     * An existing value takes precedence over constraints: a klock Date is converted, a
     * ValueAttribute counts only when it wraps a klock Date, and a java Date is used as is. A
     * non-null value of any other shape yields today, and constraints are not consulted. With no
     * value and a DynAttrRelativeDateMin of min 3, the date is today moved by afterDays(3).
     */
    fun getDateToDisplay(responseType: DynamicType<*>, existingValue: Any?): Date {
        var date = Date()
        if (existingValue != null) {
            when (existingValue) {
                is com.soywiz.klock.Date -> {
                    date = existingValue.toJavaDate()
                }
                is ValueAttribute<*> -> {
                    if (existingValue.value is com.soywiz.klock.Date) {
                        date = (existingValue.value as com.soywiz.klock.Date).toJavaDate()
                    }
                }
                is Date -> {
                    date = existingValue
                }
            }
        } else {
            // When several DynAttrRelativeDateMin constraints exist, the last one wins. Other
            // constraint types leave the date at today.
            responseType.constraints.forEach {
                when (it) {
                    is DynAttrRelativeDateMin -> {
                        date = Date().afterDays(it.min)
                    }
                }
            }
        }

        return date
    }

    private fun setPickerDate(date: Date) {
        binding.calendarView.setSelectedDate(date)
    }

    /**
     * The context must be an Activity, or this cast throws before the value is reported.
     */
    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
    }

    /**
     * The selected day is moved to its end time before the klock conversion. The result is null
     * when nothing is selected, and the cast to T is unchecked.
     */
    override fun getValue(): T? {
        return binding.calendarView?.selectedDate?.date?.endTime()?.toKlockDate() as T?
    }

    override fun getHintView() : ImageView? {
        return null
    }

    /**
     * Gives days for which isToday holds a mild grey background.
     */
    class TodayDecorator : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            return day.date.isToday()
        }

        override fun decorate(view: DayViewFacade) {
            view.setBackgroundDrawable(ColorDrawable(ResourceHelper.getColor(R.color.f_mild_grey)))
        }

    }

    /**
     * disabledDays holds java.util.Calendar DAY_OF_WEEK numbers, for example Calendar.SATURDAY and
     * Calendar.SUNDAY to block weekends. The default empty array disables nothing. The single
     * Calendar instance is reused for every day checked.
     */
    class DisabledWeekdayDecorator : DayViewDecorator {

        private val calendar = Calendar.getInstance()
        var disabledDays = emptyArray<Int?>()

        override fun shouldDecorate(day: CalendarDay): Boolean {
            calendar.time = day.date
            return disabledDays.contains(calendar.get(Calendar.DAY_OF_WEEK))
        }

        override fun decorate(view: DayViewFacade) {
            view.setDaysDisabled(true)
        }

    }

    /**
     * Clearing means displaying an empty violation list.
     */
    override fun removeViolations() {
        binding.calendarView.displayViolations(mutableListOf())
    }

    override fun displayViolations(violations: List<Violation>) {
        binding.calendarView.displayViolations(violations)
    }

    override fun setResult(value: Any?, dynamicValueType: DynamicValueType<*>, updateDynamicType: Boolean) {
    }
}
