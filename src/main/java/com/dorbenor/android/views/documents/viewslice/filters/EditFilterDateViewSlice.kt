/*
 * Lets the user build a date-range document filter by choosing one of three date kinds (issue,
 * upload, last modified) and a start and end date. The slice keeps the chosen dates in two fields,
 * which are filled from the incoming filter when the view attaches. The fields are then changed by
 * the picker, quick-option or layout-toggle callbacks, and each change goes back through
 * updateDates to refresh the labels and the submit button. getActiveFilter turns the stored dates
 * and the selected container into a filter, and reset returns everything to the issue-date
 * default.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocDateFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.android.views.layouts.QuickDateSelectionView
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime

import java.util.Date

import kotlinx.coroutines.Job

/**
 * Acts as both the picker's selection listener and the quick-option listener, so both child views
 * report straight into the date fields below.
 */
class EditFilterDateViewSlice(
    filter: DocumentFilter.Date?,
    listener: BaseDocFilterViewSlice.AttrEventListener,
) :
    BaseDocFilterViewSlice<LayoutDocDateFilterBinding>(
        filter,
        listener,
    ),
    CustomDatePickerView.SelectionListener, QuickDateSelectionView.OptionListener {

    /**
     * Both dates start as null; getActiveFilter returns null until both are set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    override fun getTitle(): String {
        return ResourceHelper.get(R.string.date_label)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDocDateFilterBinding {
        return LayoutDocDateFilterBinding.inflate(inflater, container, false)
    }

    /**
     * Returns no jobs; all listeners here are plain view click listeners.
     */
    override fun initListeners(): List<Job> {

        binding.apply {

            // The three containers behave as a single choice: clicking one selects it and clears
            // the other two, and clicking the already selected one changes nothing.
            issueDtContainer.setOnClickListener {
                if (!issueDtContainer.isSelected) {
                    issueDtContainer.isSelected = true
                    uploadDtContainer.isSelected = false
                    editDtContainer.isSelected = false
                }
            }

            uploadDtContainer.setOnClickListener {
                if (!uploadDtContainer.isSelected) {
                    uploadDtContainer.isSelected = true
                    issueDtContainer.isSelected = false
                    editDtContainer.isSelected = false
                }
            }

            editDtContainer.setOnClickListener {
                if (!editDtContainer.isSelected) {
                    editDtContainer.isSelected = true
                    issueDtContainer.isSelected = false
                    uploadDtContainer.isSelected = false
                }
            }

            // Start and end layouts exclude each other, but a second click on the same layout
            // deselects it, which collapses the picker again.
            startLayout.setOnClickListener {
                endLayout.isSelected = false
                startLayout.isSelected = !startLayout.isSelected
                toggleDateSelectionView(
                    root
                )
            }

            endLayout.setOnClickListener {
                startLayout.isSelected = false
                endLayout.isSelected = !endLayout.isSelected
                toggleDateSelectionView(
                    root
                )
            }
        }

        return emptyList()
    }

    override fun onViewAttached() {
        super.onViewAttached()

        binding.apply {
            // Inside binding.apply, startDate and endDate name the binding's views, so the slice's
            // fields must be reached through the qualified this.
            startDate.background = backgroundSelector
            endDate.background = backgroundSelector
            quickOptions.initialize(this@EditFilterDateViewSlice)
            datePicker.initialize(this@EditFilterDateViewSlice)
            datePicker.enableRangeSelection()

            // A mismatched filter type would throw here rather than yield null.
            val dateFilter = filter as DocumentFilter.Date?

            this@EditFilterDateViewSlice.startDate = dateFilter?.startDate?.toSLDate()
            this@EditFilterDateViewSlice.endDate = dateFilter?.endDate?.toSLDate()

            when (dateFilter) {
                is DocumentFilter.Date.UploadDate -> uploadDtContainer.isSelected = true
                is DocumentFilter.Date.IssueDate -> issueDtContainer.isSelected = true
                is DocumentFilter.Date.LastModifiedDate -> editDtContainer.isSelected = true
                // With no incoming filter, issue date is the default kind, matching reset.
                null -> {
                    editDtContainer.isSelected = false
                    issueDtContainer.isSelected = true
                    uploadDtContainer.isSelected = false
                }
            }

            toggleDateSelectionView(root)
        }
    }

    /**
     * Clears both dates before toggleDateSelectionView runs, so updateDates shows empty labels and
     * disables submit.
     */
    override fun reset() {
        startDate = null
        endDate = null
        binding.apply {
            issueDtContainer.isSelected = true
            uploadDtContainer.isSelected = false
            editDtContainer.isSelected = false
            startLayout.isSelected = false
            endLayout.isSelected = false
            datePicker.clearSelection()
            quickOptions.clearSelection()
            toggleDateSelectionView(root)
        }
    }

    fun toggleDateSelectionView(view: View) {
        binding.apply {
            // The calendar shows only while start or end is being edited; otherwise the quick
            // options show in its place.
            val expand = startLayout.isSelected || endLayout.isSelected
            datePicker.isVisible = expand
            quickOptions.isGone = expand
            updateDates(view)

            // Opening the calendar drops any quick-option highlight, since the dates may now be
            // edited by hand.
            if (expand) {
                quickOptions.clearSelection()
            }

            // When editing the end, the start date becomes the picker's minimum and the focus
            // falls back to the start if no end exists yet. When editing the start, no minimum is
            // set.
            if (endLayout.isSelected) {
                updatePicker(
                    root,
                    this@EditFilterDateViewSlice.startDate,
                    this@EditFilterDateViewSlice.endDate ?: this@EditFilterDateViewSlice.startDate
                )
            } else if (startLayout.isSelected) {
                updatePicker(root, null, this@EditFilterDateViewSlice.startDate)
            }
        }
    }

    /**
     * Runs after a 200 ms delay on the given view. With no date to select it selects today. When
     * both dates are known, the range selection is applied last and so replaces the single
     * selection.
     */
    fun updatePicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed({
            binding.apply {
                datePicker.setMinDate(minDate)
                datePicker.select(selectDate ?: Date())
                val selectedStart = this@EditFilterDateViewSlice.startDate
                val selectedEnd = this@EditFilterDateViewSlice.endDate
                if (selectedStart != null && selectedEnd != null) {
                    datePicker.select(selectedStart, selectedEnd)
                }
            }
        }, 200)
    }

    fun updateDates(view: View) {
        binding.startDate.text = startDate?.let { DateUtil.format(it) } ?: ""
        binding.endDate.text = endDate?.let { DateUtil.format(it) } ?: ""

        // Submit is disabled when both dates are null, and enabled when only one is set. For
        // example, start set with end null gives false. When both are set, the result of
        // DateUtil.isAhead with the end first and the start second decides it.
        val applyBtnDisabled = if (startDate != null || endDate != null) {
            if (startDate != null && endDate != null) {
                DateUtil.isAhead(endDate!!, startDate!!)
            } else {
                false
            }
        } else {
            true
        }

        eventListener.updateSubmitBtnState(applyBtnDisabled)
    }

    /**
     * The date kind comes from whichever container is selected, and both dates are converted to
     * klock DateTime values.
     */
    override fun getActiveFilter(): DocumentFilter? {
        if (startDate == null || endDate == null)
            return null

        return when {
            binding.issueDtContainer.isSelected ->
                DocumentFilter.Date.IssueDate(startDate!!.toDateTime(), endDate!!.toDateTime())
            binding.uploadDtContainer.isSelected ->
                DocumentFilter.Date.UploadDate(startDate!!.toDateTime(), endDate!!.toDateTime())
            binding.editDtContainer.isSelected ->
                DocumentFilter.Date.LastModifiedDate(startDate!!.toDateTime(), endDate!!.toDateTime())
            else -> null
        }
    }

    /**
     * A single tapped date goes to the end when the end layout is selected and to the start in
     * every other case.
     */
    override fun onDateSelectionChange(date: Date) {
        binding.apply {
            if (endLayout.isSelected) {
                this@EditFilterDateViewSlice.endDate = date
            } else {
                this@EditFilterDateViewSlice.startDate = date
            }
            updateDates(root)
        }
    }

    /**
     * A range selection sets both dates at once without changing which layout is selected.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        binding.apply {
            this@EditFilterDateViewSlice.startDate = from
            this@EditFilterDateViewSlice.endDate = to
            updateDates(root)
        }
    }

    /**
     * Clears both layout selections so the toggle call hides the calendar, shows the quick options
     * again and refreshes the labels.
     */
    override fun onQuickSelection(from: Date, to: Date) {
        startDate = from
        endDate = to
        binding.apply {
            startLayout.isSelected = false
            endLayout.isSelected = false
            toggleDateSelectionView(root)
        }
    }
}
