/*
 * A text field box that takes no keyboard input and instead opens a date picker when tapped. In
 * birthday mode it uses a YearMonthDayPickerDialog; otherwise it uses a MaterialDatePickerDialog.
 * Both dialogs are created lazily by their getters, and each configuration setter forwards its
 * value to both dialogs. Dates chosen in either dialog go through setSelectedDate, which updates
 * the dialogs and the shown text, and are then passed on to onDateChangedListener.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.layouts.birthdaypicker.YearMonthDayPickerDialog

import java.text.DateFormat
import java.util.Date

import studio.carbonylgroup.textfieldboxes.ExtendedEditText
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes

open class DateSelectionView constructor(context: Context, attrs: AttributeSet) :
        TextFieldBoxes(context, attrs),
        MaterialDatePickerDialog.OnDateChangedListener,
        View.OnClickListener,
        YearMonthDayPickerDialog.EventListener {

    /**
     * Stays null until getYearMonthDayDatePickerDialog first runs, so read it through that getter.
     */
    var yearMonthDayPickerDialog: YearMonthDayPickerDialog? = null
    private var dateFormat: DateFormat? = null
    var materialDateDialog: MaterialDatePickerDialog? = null
    /**
     * Decides which dialog showDatePickerDialog opens and which one getSelectedDate reads.
     */
    private var isBirthDayPicker: Boolean = false
    var onDateChangedListener: MaterialDatePickerDialog.OnDateChangedListener? = null

    open fun getDatePickerDialog(): MaterialDatePickerDialog {
        if (materialDateDialog == null) {
            // Passing this registers the view as the dialog's OnDateChangedListener.
            materialDateDialog = MaterialDatePickerDialog(null, this)
        }
        return materialDateDialog!!
    }

    open fun getYearMonthDayDatePickerDialog(): YearMonthDayPickerDialog {
        if (yearMonthDayPickerDialog == null)
            yearMonthDayPickerDialog = YearMonthDayPickerDialog.newInstance(this)
        return yearMonthDayPickerDialog!!
    }

    /**
     * Runs after the dateFormat declaration, so setSelectedDate can rely on dateFormat being set.
     */
    init {
        initListeners()
    }

    override fun handleAttributes(context: Context, attrs: AttributeSet) {
        super.handleAttributes(context, attrs)

        errorColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    }

    fun showDatePickerDialog() {
        // Birthday mode casts the context to AppCompatActivity, and the cast throws if the context
        // is anything else.
        if (isBirthDayPicker)
            (context as AppCompatActivity).supportFragmentManager?.let {
                getYearMonthDayDatePickerDialog().show(it, "BirthdayPickerDialog")
            }
        else if (!getDatePickerDialog().isShown()) {
            Util.getActivity(context)?.let { activity ->

                getDatePickerDialog().run {
                    show(activity)
                }
            }
        }
    }

    fun getSelectedDate() : Date? {
        return if (isBirthDayPicker)
            // Converts the klock date to a java Date and returns null when nothing is selected.
            getYearMonthDayDatePickerDialog().getSelectedDate()?.let {
                DateUtil.toJavaDate(it)
            }
        else
            getDatePickerDialog().selectedDate
    }

    /**
     * Sets the limit on both dialogs, creating them if needed, so switching modes keeps the same
     * range.
     */
    fun setMinimumDate(date: Date) {
            getDatePickerDialog().run {
                minDate = date
            }
            getYearMonthDayDatePickerDialog().run {
                setMinDate(DateUtil.toKlockDate(date))
            }
    }

    fun setMaximumDate(date: Date) {
        getDatePickerDialog().run {
            maxDate = date
        }
        getYearMonthDayDatePickerDialog().run {
            setMaxDate(DateUtil.toKlockDate(date))
        }
    }

    fun setDisabledDays(disabledDayNames: Set<String>) {
        getDatePickerDialog().disabledDayNames = disabledDayNames

        getYearMonthDayDatePickerDialog().run {
            setDisabledDays(disabledDayNames)
        }
    }

    fun setSelectionColor(color: Int) {
        getDatePickerDialog().run {
            selectionColor = color
        }

        getYearMonthDayDatePickerDialog().run {
            setSelectionColor(color)
        }
    }

    /**
     * Null clears the text to an empty string and clears the material dialog's selection, while
     * the year-month-day dialog keeps its last date.
     */
    fun setSelectedDate(date: Date?) {
        getDatePickerDialog().run {
            selectedDate = date
        }

        date?.let { datevalue ->
            getYearMonthDayDatePickerDialog().run {
                setSelectedDate(DateUtil.toKlockDate(datevalue))
            }
        }

        editText.setText(date?.let {
            dateFormat!!.format(it)
        } ?: "")

        editText.clearFocus()
        setHasFocus(false)
    }

    /**
     * Only sets the material dialog's preselected date and leaves the text empty.
     */
    fun setDefaultDate(date: Date?) {
        getDatePickerDialog().run {
            preSelectedDate = date
        }
        editText.clearFocus()
        setHasFocus(false)
    }

    fun initListeners() {
        // Uses the medium date format for the context's locale.
        dateFormat = android.text.format.DateFormat.getMediumDateFormat(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after inflation because editText exists only from then on.
        editText.disableKeyboard()
        setOnClickListener(this)
    }

    /**
     * With no focus and an input type of 0, no soft keyboard opens, and taps on the text reach
     * this view's onClick.
     */
    fun ExtendedEditText.disableKeyboard() {
        this.setShowSoftInputOnFocus(false)
        this.setFocusable(false)
        this.setFocusableInTouchMode(false)
        this.setInputType(0)
        this.setOnClickListener(this@DateSelectionView)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Applied again so the text stays keyboard-less whatever state setEnabled leaves it in.
        editText.disableKeyboard()
    }

    override fun onClick(v: View) {
        if (enabled) showDatePickerDialog()
    }

    override fun removeError() {
        super.removeError()
        updateBottomViewVisibility()
    }

    override fun setError(errorText: String?, giveFocus: Boolean) {
        super.setError(errorText, giveFocus)
        // The bottom view is refreshed only while the box is enabled.
        if(enabled) updateBottomViewVisibility()
    }

    override fun onDateSelected(date: Date) {
        setSelectedDate(date)
        onDateChangedListener?.onDateSelected(date)
    }

    /**
     * Called when the selection is removed: it clears the field and then tells the outside
     * listener.
     */
    override fun onDateSelectionRemoved() {
        setSelectedDate(null)
        onDateChangedListener?.onDateSelectionRemoved()
    }

    /**
     * Receives klock dates from the year-month-day dialog and converts each to a java Date before
     * using it.
     */
    override fun onDateSelected(date: com.soywiz.klock.Date) {
        setSelectedDate(DateUtil.toJavaDate(date))
        onDateChangedListener?.onDateSelected(DateUtil.toJavaDate(date))
    }
}
