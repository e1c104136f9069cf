/*
 * Extends the material time picker dialog with a remove button that lets the user clear a time
 * instead of setting one. newInstance sets the starting time, stores the listener and sets the
 * minutes-first flag, and onCreateView then reads that state when it builds the view. The
 * removeColor and allowRemove setters update the button straight away if the view already exists;
 * otherwise onCreateView applies them. Tapping remove calls onDateRemoved on the listener and then
 * cancels the dialog.
 */
package com.dorbenor.android.views.layouts

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.soywiz.klock.DateTime
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import io.dorbenor.shared.utils.SharedStringUtil

class CustomTimePickerDialog : TimePickerDialog() {

    private var removeButton: Button? = null

    /**
     * The value -1 means no custom color, so onCreateView keeps the layout's own text color.
     */
    var removeColor: Int = -1
        set(value) {
            field = value
            removeButton?.setTextColor(removeColor)
        }

    /**
     * The setter only switches visibility, because the cancel button's constraints are set in
     * onCreateView alone.
     */
    var allowRemove: Boolean = true
        set(value) {
            field = value
            removeButton?.visibility = if (allowRemove) View.VISIBLE else View.GONE
        }

    /**
     * Set only by newInstance, so that onCreateView opens on minute selection.
     */
    private var minutesView = false

    /**
     * The same object is also passed to initialize as the time-set listener, so one callback gets
     * both set and remove events.
     */
    private var eventListener: EventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DateTimePickerDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        removeButton = view.findViewById(R.id.mdtp_remove)
        //adjust the button texts and fonts
        val cancel = view.findViewById<Button>(R.id.mdtp_cancel)
        val ok = view.findViewById<Button>(R.id.mdtp_ok)
        ok.text = SharedStringUtil.capitalizeFirstLetter(ok.text.toString())

        // These params are changed in place below and assigned back to cancel afterwards, so the
        // new constraints take effect.
        val layoutParam = cancel.layoutParams as ConstraintLayout.LayoutParams

        val typeface = ResourceHelper.getFont(R.font.font_medium)

        removeButton!!.typeface = typeface
        cancel.typeface = typeface
        ok.typeface = typeface

        removeButton?.run {
            if (removeColor != -1) {
                removeButton?.setTextColor(removeColor)
            }

            //update constraints to show or hide the remove button
            if (allowRemove) {
                visibility = View.VISIBLE
                setOnClickListener {
                    eventListener?.onDateRemoved()
                    dialog?.cancel()
                }
                // With remove visible, cancel goes below ok and lines up with its end edge.
                layoutParam.topToBottom = ok.id
                layoutParam.endToEnd = ok.id
            } else {
                visibility = View.GONE
                // With remove hidden, cancel moves onto ok's row, just left of it.
                layoutParam.topToTop = ok.id
                layoutParam.endToStart = ok.id
            }
        }

        //apply new layout after we changed the values
        cancel.layoutParams = layoutParam
        cancel.requestLayout()

        if (minutesView) {
            //show the minutes selection directly
            enableMinutes(true)
            advancePicker(HOUR_INDEX)
        }

        return view
    }

    //custom layout that contains the remove button
    fun getLayoutResource() = R.layout.dorbenor_mdtp_time_picker_dialog_v2

    companion object {

        fun newInstance(callback: EventListener, hourOfDay: Int?, minutes: Int?, typeface: Typeface, minutesView: Boolean): CustomTimePickerDialog {

            val timePickerDialog = CustomTimePickerDialog()
            val now = DateTime.now()
            // A null hour or minute falls back to the current time's value; seconds start at 0 and
            // the dialog runs in 24-hour mode.
            timePickerDialog.initialize(callback, hourOfDay
                    ?: now.hours, minutes
                    ?: now.minutes, 0, true)
            timePickerDialog.minutesView = minutesView
            timePickerDialog.eventListener = callback
            return timePickerDialog
        }

        interface EventListener : TimePickerDialog.OnTimeSetListener {
            fun onDateRemoved()
        }
    }

}
