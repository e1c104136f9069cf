/*
 * Shows a text field that cannot be typed into: a click opens a time picker, and the picked time
 * is written into the field as text. A single MaterialTimePickerDialog is built lazily behind
 * datePickerDialog, and the setters forward straight to it. Picks and removals go through
 * setSelectedTime first and are then forwarded to onDateChangedListener.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.views.layouts.MaterialTimePickerDialog
import com.soywiz.klock.Time
import io.dorbenor.shared.utils.TimeUtil

open class DorbenorTimeInputTextField : DorbenorTextField, MaterialTimePickerDialog.OnTimeChangedListener,
    View.OnClickListener {

    var materialTimeDialog: MaterialTimePickerDialog? = null

    var onDateChangedListener: MaterialTimePickerDialog.OnTimeChangedListener? = null

    /**
     * The getter creates the time dialog on first access, with this field as listener, and caches
     * it in materialTimeDialog. Subclasses may override it.
     */
    open val datePickerDialog: MaterialTimePickerDialog
        get(){
            if(materialTimeDialog == null){
                materialTimeDialog = MaterialTimePickerDialog(null, this)
            }
            return materialTimeDialog!!
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun handleAttributes(context: Context, attrs: AttributeSet) {
        super.handleAttributes(context, attrs)
        errorColorValue = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    }

    fun showDatePickerDialog() {
        // The isShown check avoids stacking a second dialog. With no activity found for the
        // context, nothing is shown.
        if (!datePickerDialog.isShown()) {
            Util.getActivity(context)?.run {
                datePickerDialog.show(this)
            }
        }
    }

    val selectedTime: Time?
        get() {
            return datePickerDialog.selectedTime
        }

    fun setMinimumTime(time: Time) {
        datePickerDialog.setMinTime(time)
    }

    fun setMaximumTime(time: Time) {
        datePickerDialog.setMaxTime(time)
    }

    fun setDisabledDays(disabledDayNames: Set<String>) {
        datePickerDialog.setDisabledDayNames(disabledDayNames)
    }

    fun setSelectionColor(color: Int) {
        datePickerDialog.setSelectionColor(color)
    }

    /**
     * The dialog's selection is set even when editText is null; only the text and focus updates
     * depend on it. A time is formatted with TimeUtil.toTimeString, and null empties the text.
     */
    fun setSelectedTime(selectedTime: Time?){
        datePickerDialog.selectedTime = selectedTime

        editText?.run {
            if(selectedTime != null){
                setText(TimeUtil.toTimeString(selectedTime))
            }else{
                setText("")
            }
            clearFocus()
        }

        setHasFocus(false)
    }

    /**
     * Sets only the dialog's pre-selected time; the text is not changed.
     */
    fun setDefaultTime(time: Time?){
        datePickerDialog.setPreSelectedTime(time)
        editText?.run {
            clearFocus()
        }
        setHasFocus(false)
    }

    /**
     * Run after inflation so the inner edit text exists. Both this view and the edit text send
     * clicks to onClick.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.run {
            disableKeyboard(this)
        }
        setOnClickListener(this)
    }

    // The field is picker-only: no soft keyboard, clicks open the time picker instead.
    fun disableKeyboard(editText: DorbenorEditText) {
        editText.setShowSoftInputOnFocus(false);
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.inputType = InputType.TYPE_NULL;
        editText.setOnClickListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText?.run {
            disableKeyboard(this)
        }
    }

    /**
     * A disabled field ignores clicks.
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
        // The bottom view is refreshed only when enabled, while removeError always refreshes it.
        if (isTextFieldEnabledValue) {
            updateBottomViewVisibility()
        }
    }

    /**
     * The field is updated before the listener runs, so selectedTime already holds the new value.
     */
    override fun onTimeSelected(time: Time) {
        setSelectedTime(time)
        onDateChangedListener?.onTimeSelected(time)
    }

    override fun onTimeSelectionRemoved() {
        setSelectedTime(null)
        onDateChangedListener?.onTimeSelectionRemoved()
    }
}
