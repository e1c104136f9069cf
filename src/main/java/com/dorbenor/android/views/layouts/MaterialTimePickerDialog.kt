/*
 * Wraps a time picker dialog and keeps the chosen time between openings. Callers set the
 * preselected time, the min and max bounds and the accent colour through setters. show then builds
 * a fresh dialog in getMaterialDialog, so values set after the dialog is open only apply the next
 * time it opens. The picker reports back through onTimeSet and onDateRemoved, which update
 * selectedTime and forward the result to the OnTimeChangedListener.
 */
package com.dorbenor.android.views.layouts

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import android.content.Context

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.soywiz.klock.Time
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

open class MaterialTimePickerDialog(preSelectedTime: Time?, val dateSelectionListener: OnTimeChangedListener) : CustomTimePickerDialog.Companion.EventListener {

    /**
     * The last confirmed time, or null after a removal. show prefers it over preSelectedTime, and
     * it also decides whether the remove option appears.
     */
    var selectedTime: Time? = null
    private var preSelectedTime: Time? = null
    private var disabledDayNames: Set<String>? = null
    private var selectionColor: Int? = null
    /**
     * Set true only when show actually displays the dialog, and cleared by the dismiss listener
     * attached in getMaterialDialog.
     */
    private var isDialogVisible = false
    private var minTime: Time? = null
    private var maxTime: Time? = null

    init {
        this.preSelectedTime = preSelectedTime
    }

    fun setPreSelectedTime(preSelectedTime: Time?) {
        this.preSelectedTime = preSelectedTime
    }

    fun setMaxTime(maxTime: Time?) {
        this.maxTime = maxTime
    }

    fun setMinTime(minTime: Time?) {
        this.minTime = minTime
    }

    fun setDisabledDayNames(disabledDayNames: Set<String>?) {
        this.disabledDayNames = disabledDayNames
    }

    fun setSelectionColor(selectionColor: Int?) {
        this.selectionColor = selectionColor
    }

    /**
     * Builds a new dialog on each call from the current fields. The `!!` on the font throws
     * NullPointerException if ResourceHelper returns null for it.
     */
    fun getMaterialDialog(preSelectedTime: Time?, minutesView: Boolean): CustomTimePickerDialog {
        val font = ResourceHelper.getFont(R.font.regular_font)
        // A null time passes null hour and minute to the dialog.
        val dialog = CustomTimePickerDialog.newInstance(this, preSelectedTime?.hourAdjusted, preSelectedTime?.minute, font!!, minutesView)
        dialog.version = TimePickerDialog.Version.VERSION_2
        dialog.setCancelColor(getPositiveColor())
        dialog.removeColor = getPositiveColor()
        dialog.setOkColor(getPositiveColor())
        // Remove is offered only once a time has been confirmed; a preselected time alone does not
        // enable it.
        dialog.allowRemove = selectedTime != null
        selectionColor?.let {
            dialog.setAccentColor(it)
        }
        minTime?.let {
            // Bounds are set to whole minutes, with seconds fixed at 0.
            dialog.setMinTime(it.hourAdjusted, it.minute, 0)
        }
        maxTime?.let {
            dialog.setMaxTime(it.hourAdjusted, it.minute, 0)
        }
        dialog.setOnDismissListener {
            isDialogVisible = false
        }
        return dialog
    }

    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, seconds: Int) {
        // The picker's seconds are dropped, so 14:05:30 is stored as Time(14, 5).
        val time = Time(hourOfDay, minute)
        selectedTime = time
        dateSelectionListener.onTimeSelected(time)
    }

    override fun onDateRemoved() {
        selectedTime = null
        dateSelectionListener.onTimeSelectionRemoved()
    }


    /**
     * Open so subclasses can change the one colour used for the cancel, remove and OK buttons.
     */
    open fun getPositiveColor(): Int {
        return ResourceHelper.getColor(R.color.colorPrimary)
    }

    /**
     * Does nothing unless the context is a FragmentActivity. For example, with selectedTime 09:30
     * and preSelectedTime 08:00, the dialog opens at 09:30.
     */
    fun show(context: Context, minutesView: Boolean = false) {
        if (context is FragmentActivity) {
            getMaterialDialog(selectedTime ?: preSelectedTime, minutesView).let {
                it.show(context.supportFragmentManager, "MaterialTimePickerDialog")
                isDialogVisible = true
            }
        }
    }

    fun isShown() = isDialogVisible

    interface OnTimeChangedListener {
        fun onTimeSelected(time: Time)
        fun onTimeSelectionRemoved()
    }
}
