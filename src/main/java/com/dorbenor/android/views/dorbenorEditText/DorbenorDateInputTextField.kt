/*
 * Shows a text field that cannot be typed into: a click opens a date picker, and the picked date
 * is written into the field as formatted text. Two dialogs are built lazily and cached. A
 * MaterialDatePickerDialog is used by default, and a YearMonthDayPickerDialog is used once
 * setBirthDayPicker has been called. The limit and colour setters push each value to both dialogs,
 * so the order of configuration calls and the mode switch does not matter. Picks from either
 * dialog go through setSelectedDate first and are then forwarded to onDateChangedListener.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorbenor.android.core.extension.toHumanFormatFull
import com.dorbenor.android.core.extension.toJavaDate
import com.dorbenor.android.core.extension.toKlockDate
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.layouts.MaterialDatePickerDialog
import com.dorbenor.android.views.layouts.birthdaypicker.YearMonthDayPickerDialog
import com.soywiz.klock.Date as KlockDate
import java.util.Date

open class DorbenorDateInputTextField : DorbenorTextField, MaterialDatePickerDialog.OnDateChangedListener, View.OnClickListener,
    YearMonthDayPickerDialog.EventListener {

    var materialDateDialog: MaterialDatePickerDialog? = null
    var yearMonthDayPickerDialog: YearMonthDayPickerDialog? = null
    var onDateChangedListener: MaterialDatePickerDialog.OnDateChangedListener? = null

    private var isBirthDayPicker = false

    /**
     * Builds the dialog on first call, with this field as its listener, and returns the same
     * instance afterwards, so settings made earlier stay in place when it is shown.
     */
    open fun getDatePickerDialog(): MaterialDatePickerDialog {
        if (materialDateDialog == null) {
            materialDateDialog = MaterialDatePickerDialog(null,this)
        }
        return materialDateDialog!!
    }

    /**
     * Cached the same way as the material dialog, with this field receiving its EventListener
     * callbacks.
     */
    open fun getYearMonthDayDatePickerDialog(): YearMonthDayPickerDialog {
        if (yearMonthDayPickerDialog == null) {
            yearMonthDayPickerDialog = YearMonthDayPickerDialog.newInstance(this)

        }
        return yearMonthDayPickerDialog!!
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun handleAttributes(context: Context, attrs: AttributeSet) {
        super.handleAttributes(context, attrs)
        errorColorValue = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
        setManualValidateError(true)
    }

    fun showDatePickerDialog() {
        // isBirthDayPicker is never reset, so after setBirthDayPicker every click opens the
        // year-month-day dialog.
        if(isBirthDayPicker){
            getYearMonthDayDatePickerDialog().show((context as AppCompatActivity).supportFragmentManager,"BirthdayPickerDialog")
        }else if (!getDatePickerDialog().isShown()) {
            // If no activity can be found for the context, nothing is shown.
            Util.getActivity(context)?.run {
                getDatePickerDialog().show(this)
            }
        }
    }

    /**
     * Reads from the dialog of the current mode; the birthday dialog's klock date is converted to
     * a java Date, and a null selection stays null.
     */
    fun getSelectedDate(): Date? {
        return if(isBirthDayPicker){
            getYearMonthDayDatePickerDialog().getSelectedDate()?.toJavaDate()
        }else{
            getDatePickerDialog().selectedDate
        }
    }

    fun setBirthDayPicker(){
        isBirthDayPicker = true
    }

    /**
     * Setting the limit on both dialogs creates both instances, whichever mode is active.
     */
    fun setMinimumDate(date: Date) {
        getDatePickerDialog().minDate = date
        getYearMonthDayDatePickerDialog().setMinDate(date.toKlockDate())
    }

    fun setMaximumDate(date: Date) {
        getDatePickerDialog().maxDate = date
        getYearMonthDayDatePickerDialog().setMaxDate(date.toKlockDate())
    }

    fun setDisabledDays(disabledDayNames: Set<String>) {
        getDatePickerDialog().disabledDayNames = disabledDayNames
        getYearMonthDayDatePickerDialog().setDisabledDays(disabledDayNames)
    }

    fun setSelectionColor(color: Int) {
        getDatePickerDialog().selectionColor = color
        getYearMonthDayDatePickerDialog().setSelectionColor(color)
    }

    /**
     * Everything sits inside editText?.run, so with no inner edit text neither dialog nor text
     * changes. A null date clears the birthday dialog and empties the text. Clearing focus
     * afterwards keeps the field from looking active once a pick is done.
     */
    fun setSelectedDate(selectedDate: Date?){
        editText?.run {
            getDatePickerDialog().selectedDate = selectedDate
            if(selectedDate != null){
                getYearMonthDayDatePickerDialog().setSelectedDate(selectedDate.toKlockDate())
                setText(selectedDate.toHumanFormatFull())
            }else{
                getYearMonthDayDatePickerDialog().clear()
                setText("")
            }
            clearFocus()
            setHasFocus(false)
        }

    }

    /**
     * Only the material dialog gets the pre-selected date; the text and the birthday dialog are
     * left untouched.
     */
    fun setDefaultDate(date: Date?){
        getDatePickerDialog().preSelectedDate = date
        editText?.run {
            clearFocus()
        }
        setHasFocus(false)
    }

    /**
     * The inner edit text exists only after inflation, so the keyboard is disabled here. Both this
     * view and the edit text send clicks to onClick.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.run {
            disableKeyboard(this)
        }
        setOnClickListener(this)
    }

    // The field is picker-only: no soft keyboard, clicks open the date picker instead.
    fun disableKeyboard(editText: DorbenorEditText) {
        editText.setShowSoftInputOnFocus(false);
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.inputType = InputType.TYPE_NULL;
        editText.setOnClickListener(this)
    }

    /**
     * Re-applies the no-keyboard settings after every enable change, so the field stays
     * picker-only.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText?.run {
            disableKeyboard(this)
        }
    }

    /**
     * When isTextFieldEnabledValue is false, clicks are ignored and no dialog opens.
     */
    override fun onClick(v: View) {
        if (isTextFieldEnabledValue) {
            showDatePickerDialog()
        }
    }

    override fun removeError() {
        super.removeError()
        updateBottomViewVisibility()
    }

    override fun setError(errorText: String?, giveFocus: Boolean) {
        super.setError(errorText, giveFocus)
        // The bottom view is refreshed only for an enabled field, while removeError refreshes it
        // in every case.
        if (isTextFieldEnabledValue) {
            updateBottomViewVisibility()
        }
    }

    /**
     * The text and dialogs are updated before the listener runs, so the field already shows the
     * new date when it is notified.
     */
    override fun onDateSelected(date: Date) {
        setSelectedDate(date)
        onDateChangedListener?.onDateSelected(date)
    }

    override fun onDateSelectionRemoved() {
        setSelectedDate(null)
        onDateChangedListener?.onDateSelectionRemoved()
    }

    /**
     * Callback from the birthday dialog. The klock date is converted, so the listener always
     * receives the java Date form.
     */
    override fun onDateSelected(date: KlockDate) {
        setSelectedDate(date.toJavaDate())
        onDateChangedListener?.onDateSelected(date.toJavaDate())
    }
}
