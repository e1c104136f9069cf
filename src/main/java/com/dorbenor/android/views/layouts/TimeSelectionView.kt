/*
 * A text-field box that works as a read-only time field: a tap opens a time picker dialog, and the
 * chosen time is written back as the field's text. The dialog is built lazily the first time
 * datePickerDialog is read, with this view as its time listener. The range, disabled-day and
 * colour setters forward straight to it, so the dialog holds the selected time and the text only
 * mirrors it. When the dialog reports a selection or a removal, the view updates its text first
 * and then forwards the event to onDateChangedListener. Keyboard input is switched off after
 * inflation and again on every enabled change.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.soywiz.klock.Time
import io.dorbenor.shared.utils.TimeUtil
import studio.carbonylgroup.textfieldboxes.ExtendedEditText
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes

open class TimeSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextFieldBoxes(context, attrs), MaterialTimePickerDialog.OnTimeChangedListener, View.OnClickListener {
    var materialTimeDialog: MaterialTimePickerDialog? = null
    var onDateChangedListener: MaterialTimePickerDialog.OnTimeChangedListener? = null

    /**
     * Creates the dialog on first read and caches it in materialTimeDialog. If materialTimeDialog
     * is assigned beforehand, that instance is returned instead.
     */
    open val datePickerDialog: MaterialTimePickerDialog
        get() {
            if (materialTimeDialog == null) {
                materialTimeDialog = MaterialTimePickerDialog(null, this)
            }
            return materialTimeDialog!!
        }

    override fun handleAttributes(context: Context?, attrs: AttributeSet?) {
        super.handleAttributes(context, attrs)
        errorColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    }

    fun showDatePickerDialog() {
        if (!datePickerDialog.isShown()) {
            datePickerDialog.show(context)
        }
    }

    /**
     * Read from the dialog, not parsed from the text.
     */
    fun getSelectedTime(): Time? = datePickerDialog.selectedTime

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
     * A null time clears the text. Focus is dropped afterwards so the box leaves its focused look.
     */
    fun setSelectedTime(time: Time?) {
        datePickerDialog.selectedTime = time
        if (time != null) {
            editText.setText(TimeUtil.toTimeString(time))
        } else {
            editText.setText("")
        }
        editText.clearFocus()
        setHasFocus(false)
    }

    /**
     * Only presets the dialog; the text and the selected time stay unchanged.
     */
    fun setDefaultTime(time: Time?) {
        datePickerDialog.setPreSelectedTime(time)
        editText.clearFocus()
        setHasFocus(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        disableKeyboard(editText)
        setOnClickListener(this)
    }

    /**
     * Input type 0 together with no focusability keeps the soft keyboard from appearing. Taps on
     * the inner edit text are routed to onClick.
     */
    fun disableKeyboard(editText: ExtendedEditText) {
        editText.setShowSoftInputOnFocus(false)
        editText.setFocusable(false)
        editText.setFocusableInTouchMode(false)
        editText.setInputType(0)
        editText.setOnClickListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The keyboard lockout is applied again after the base class changes the enabled state.
        disableKeyboard(editText)
    }

    override fun onClick(v: View) {
        // A disabled view ignores taps.
        if (enabled) {
            showDatePickerDialog()
        }
    }

    override fun removeError() {
        super.removeError()
        updateBottomViewVisibility()
    }

    override fun setError(errorText: String?, giveFocus: Boolean) {
        super.setError(errorText, giveFocus)
        // Unlike removeError, the bottom view is refreshed here only while enabled.
        if (enabled) {
            updateBottomViewVisibility()
        }
    }

    override fun onTimeSelected(time: Time) {
        // The text is updated before the listener runs, so the listener already sees the new value
        // through getSelectedTime.
        setSelectedTime(time)
        onDateChangedListener?.onTimeSelected(time)
    }

    override fun onTimeSelectionRemoved() {
        setSelectedTime(null)
        onDateChangedListener?.onTimeSelectionRemoved()
    }
}
