/*
 * Adds a remove button to the material date picker. newInstance sets the listener and the starting
 * date. onCreateView styles the three buttons and shows or hides remove. It also moves cancel
 * under OK when remove is visible, or beside OK when it is not. The allowRemove and removeColor
 * setters reach the button only once it exists, so values set earlier are applied in onCreateView.
 */
package com.dorbenor.android.views.layouts

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.dorbenor.shared.utils.SharedStringUtil

class CustomDatePickerDialog() : DatePickerDialog() {

    companion object {
        fun newInstance(
            callback: EventListener,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int,
            typeface: Typeface,
            typefaceBold: Typeface
        ): CustomDatePickerDialog {
            val ret = CustomDatePickerDialog()
            // Stored separately because initialize sees the callback only as a date-set listener,
            // and onDateRemoved is called through this field.
            ret.eventListener = callback
            ret.initialize(callback, year, monthOfYear, dayOfMonth)
            return ret
        }

        /**
         * Adds a removal callback to the usual date-set callback.
         */
        interface EventListener : DatePickerDialog.OnDateSetListener {
            fun onDateRemoved()
        }
    }

    var eventListener: EventListener? = null
    var removeButton: Button? = null
    var allowRemove: Boolean = true
        set(value) {
            field = value
            // removeButton is null before onCreateView, so only the field changes.
            removeButton?.visibility = if (value) View.VISIBLE else View.GONE
        }
    var removeColor: Int = Color.WHITE
        set(value) {
            field = value
            removeButton?.setTextColor(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NORMAL, R.style.DateTimePickerDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The view from super must contain the ids mdtp_remove, mdtp_cancel and mdtp_ok.
        removeButton = v!!.findViewById<Button>(R.id.mdtp_remove)
        val cancelButton = v.findViewById<Button>(R.id.mdtp_cancel)
        val okButton = v.findViewById<Button>(R.id.mdtp_ok)
        okButton.text = SharedStringUtil.capitalizeFirstLetter(okButton.text.toString())
        // The params are edited in place below and assigned back, so the new constraints take
        // effect.
        val cancelLayout = cancelButton.layoutParams as ConstraintLayout.LayoutParams


        ResourceHelper.getFont(R.font.font_medium).let {
            removeButton!!.typeface = it
            cancelButton.typeface = it
            okButton.typeface = it
        }

        // White is the default, so only a non-white colour replaces the layout's text colour here.
        if (removeColor != Color.WHITE) removeButton!!.setTextColor(removeColor)

        if (allowRemove) {
            removeButton!!.visibility = View.VISIBLE

            removeButton!!.setOnClickListener {
                eventListener?.onDateRemoved()
                // The listener is notified first, then the dialog is cancelled.
                dialog?.cancel()
            }

            // Puts cancel under OK, aligned to its end edge.
            cancelLayout.topToBottom = okButton.id
            cancelLayout.endToEnd = okButton.id

        } else {
            removeButton!!.visibility = View.GONE

            // Puts cancel on the same row as OK, just before its start edge.
            cancelLayout.topToTop = okButton.id
            cancelLayout.endToStart = okButton.id
        }

        cancelButton.layoutParams = cancelLayout
        cancelButton.requestLayout()

        return v
    }

    fun getLayoutResource(): Int {
        return R.layout.dorbenor_mdtp_date_picker_dialog_v2
    }

}
