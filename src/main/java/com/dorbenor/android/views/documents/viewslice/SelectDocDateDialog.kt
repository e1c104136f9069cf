/*
 * Shows a bottom sheet with a date picker and reports the chosen date to a listener. The starting
 * date and optional lower and upper bounds reach the picker through the fragment arguments. A pick
 * from the picker arrives through the SelectionListener callback, which reports that date and
 * closes the sheet. The back button reports whatever the picker currently holds and also closes
 * the sheet.
 */
package com.dorbenor.android.views.documents.viewslice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.simpleimport.databinding.LayoutSelectDateBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Date

class SelectDocDateDialog : RoundedBottomSheetDialog(), CustomDatePickerView.SelectionListener {
    companion object {
        fun newInstance(date: Date?): SelectDocDateDialog {
            val fragment = SelectDocDateDialog()

            val bundle = Bundle()
            bundle.putSerializable("PARAM_DATE", date)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(date: Date?, minDate: Date? = null, maxDate: Date? = null): SelectDocDateDialog {
            val fragment = SelectDocDateDialog()

            val bundle = Bundle()
            bundle.putSerializable("PARAM_DATE", date)
            // Bounds are stored only when they are given. An absent key reads back as null in
            // initView and is passed on as null.
            if(minDate != null) bundle.putSerializable("PARAM_MIN_DATE",minDate)
            if(maxDate != null) bundle.putSerializable("PARAM_MAX_DATE",maxDate)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface ActionListener {
        fun onDateSelected(date: Date?)
    }

    lateinit var binding : LayoutSelectDateBinding
    var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSelectDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDateSelectionChange(date: Date) {
        // A single-date pick is reported at once and closes the sheet, with no separate confirm
        // step.
        listener?.onDateSelected(date)
        dismiss()
    }

    override fun onRangeSelection(from: Date, to: Date) {
        //TODO: NOT IMPLEMENTED
    }

    fun initView() {
        with(binding) {
            imgBack.setOnClickListener {
                // Going back reports the picker's current selection instead of cancelling. Both
                // paths call onDateSelected, so the call alone does not tell the listener which
                // one happened.
                listener?.onDateSelected(datePicker.selectedDate)
                dismiss()
            }
            val defaultDate : Date?
            val startDate : Date?
            val endDate : Date?
            defaultDate = requireArguments().getSerializable("PARAM_DATE") as Date?
            startDate = requireArguments().getSerializable("PARAM_MIN_DATE") as Date?
            endDate = requireArguments().getSerializable("PARAM_MAX_DATE") as Date?

            datePicker.initialize(this@SelectDocDateDialog, defaultDate, startDate, endDate)
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // This uses the same full-height expansion as the other select sheets: fit-to-contents is
        // turned off so STATE_EXPANDED takes the full height.
        dialogBehavior!!.let { behavior ->
            behavior.isFitToContents = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
