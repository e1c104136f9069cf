/*
 * Provides the expiry-date filter editor, a panel where the user picks "not set", "set", or a
 * from/to period on a date picker. Two selectable containers choose the mode. The period switch
 * and the calendar only appear in "set" mode. The picker reports taps back through the selection
 * listener. The fields startDate and endDate hold the chosen period; handlePeriodSwitch, the
 * picker callbacks and reset write them, and getActiveFilter reads them to build the filter. Each
 * change recomputes whether the submit button is enabled.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dorbenor.android.core.extension.format
import com.dorbenor.android.core.extension.isAhead
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocExpiryFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import kotlinx.coroutines.Job
import java.util.Date

class EditFilterExpiryViewSlice(
    filter: DocumentFilter.ExpiryDate?,
    listener: BaseDocFilterViewSlice.AttrEventListener
) : BaseDocFilterViewSlice<LayoutDocExpiryFilterBinding>(filter, listener), CustomDatePickerView.SelectionListener {

    /**
     * Chosen period start; null until picked, and cleared when the period switch turns off or on
     * reset. Inside binding.apply the bare names startDate and endDate resolve to the binding's
     * text views, so the fields need the this@ qualifier.
     */
    var startDate: Date? = null
    var endDate: Date? = null

    override fun onViewAttached() {
        super.onViewAttached()
        binding.apply {
            startDate.background = backgroundSelector
            endDate.background = backgroundSelector
            datePicker.initialize(this@EditFilterExpiryViewSlice)
            datePicker.enableRangeSelection()

            // Restores the saved filter's state. A null filter leaves both containers unselected,
            // so getActiveFilter returns null until the user picks one.
            when (val filter = filter as DocumentFilter.ExpiryDate?) {
                is DocumentFilter.ExpiryDate.NoExpiration -> notSetContainer.isSelected = true
                is DocumentFilter.ExpiryDate.ExpirationSet -> setContainer.isSelected = true
                is DocumentFilter.ExpiryDate.ExpiryPeriod -> {
                    setContainer.isSelected = true
                    periodSwitch.isChecked = true
                    // The dates are stored before handlePeriodSwitch(true) runs, so it can show
                    // them in the text views and move the picker to the start date.
                    this@EditFilterExpiryViewSlice.startDate = filter.from.toSLDate()
                    this@EditFilterExpiryViewSlice.endDate = filter.toDate.toSLDate()
                    handlePeriodSwitch(root, true)
                }
                null -> {
                    notSetContainer.isSelected = false
                    setContainer.isSelected = false
                }
            }

            // Runs last, after handlePeriodSwitch may have shown the calendar, so calendar
            // visibility ends up matching both the "set" container and the switch.
            toggleDateSelectionView(root)
        }
    }

    /**
     * No coroutine jobs are started; listeners are plain click handlers, so the list is empty.
     */
    override fun initListeners(): List<Job> {
        binding.apply {
            notSetContainer.setOnClickListener {
                if (!notSetContainer.isSelected) {
                    notSetContainer.isSelected = true
                    setContainer.isSelected = false
                    toggleDateSelectionView(root)
                    // "Not set" always maps to NoExpiration, so submitting is always allowed here.
                    eventListener.updateSubmitBtnState(true)
                }
            }

            setContainer.setOnClickListener {
                if (!setContainer.isSelected) {
                    setContainer.isSelected = true
                    notSetContainer.isSelected = false
                    toggleDateSelectionView(root)
                    // Enabled at once when the switch is off (ExpirationSet); with the switch on
                    // it depends on whether a valid period is already stored.
                    eventListener.updateSubmitBtnState(getActiveFilter() != null)
                }
            }

            periodSwitch.setOnClickListener {
                handlePeriodSwitch(root, periodSwitch.isChecked)
            }

            startLayout.setOnClickListener {
                if (!startLayout.isSelected) {
                    endLayout.isSelected = false
                    startLayout.isSelected = true
                    // No minimum date while choosing the start; the picker jumps to the current
                    // start, or to today when none is stored.
                    updatePicker(root, null, this@EditFilterExpiryViewSlice.startDate)
                }
            }

            endLayout.setOnClickListener {
                if (!endLayout.isSelected) {
                    startLayout.isSelected = false
                    endLayout.isSelected = true
                    // The end date may not precede the chosen start date
                    updatePicker(
                        root,
                        this@EditFilterExpiryViewSlice.startDate,
                        this@EditFilterExpiryViewSlice.endDate ?: this@EditFilterExpiryViewSlice.startDate
                    )
                }
            }
        }
        return emptyList()
    }

    override fun reset() {
        binding.apply {
            setContainer.isSelected = false
            notSetContainer.isSelected = false
            periodSwitch.isChecked = false

            this@EditFilterExpiryViewSlice.startDate = null
            this@EditFilterExpiryViewSlice.endDate = null

            toggleDateSelectionView(root)
            handlePeriodSwitch(root, false)
        }
    }

    /**
     * Shows the period title and switch only in "set" mode; the calendar also needs the switch on.
     */
    fun toggleDateSelectionView(view: View) {
        val status = binding.setContainer.isSelected
        binding.periodTitle.isVisible = status
        binding.periodSwitch.isVisible = status
        val showCalendar = status && binding.periodSwitch.isChecked
        binding.calendarView.isVisible = showCalendar
    }

    /**
     * Turning the period off discards both dates, their text and the picker selection. Turning it
     * on shows any stored dates and selects the start layout, so the next tapped date becomes the
     * start.
     */
    fun handlePeriodSwitch(view: View, shouldEnablePeriod: Boolean) {
        binding.apply {
            calendarView.isVisible = shouldEnablePeriod
            startLayout.isSelected = shouldEnablePeriod
            endLayout.isSelected = !shouldEnablePeriod

            if (shouldEnablePeriod.not()) {
                this@EditFilterExpiryViewSlice.startDate = null
                this@EditFilterExpiryViewSlice.endDate = null
                startDate.setText("")
                endDate.setText("")
                datePicker.clearSelection()
            } else {
                this@EditFilterExpiryViewSlice.startDate?.let {
                    startDate.setText(it.format())
                }
                this@EditFilterExpiryViewSlice.endDate?.let {
                    endDate.setText(it.format())
                }
                updatePicker(view, null, this@EditFilterExpiryViewSlice.startDate)
            }
        }
        // Submit is allowed when no period is wanted, or when both dates exist and endDate passes
        // isAhead against startDate; a period with only a start date stays disabled.
        eventListener.updateSubmitBtnState(shouldEnablePeriod.not() || (startDate != null && endDate != null && endDate!!.isAhead(startDate!!)))
    }

    /**
     * The picker update is posted 200 ms later on the given view. It sets the minimum, then
     * selects selectDate or today, and finally selects the full range when both dates exist,
     * overriding the single selection.
     */
    fun updatePicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed({
            binding.datePicker.apply {
                setMinDate(minDate)
                select(selectDate ?: Date())
                startDate?.also { start ->
                    endDate?.also { end ->
                        select(start, end)
                    }
                }
            }
        }, 200)
    }

    /**
     * "Not set" takes precedence over "set". Returns null when neither container is selected, or
     * when the period switch is on but the dates are missing or fail the isAhead check.
     */
    override fun getActiveFilter(): DocumentFilter? {
        return when {
            binding.notSetContainer.isSelected -> {
                DocumentFilter.ExpiryDate.NoExpiration
            }
            binding.setContainer.isSelected -> {
                if (binding.periodSwitch.isChecked.not()) DocumentFilter.ExpiryDate.ExpirationSet
                else {
                    if (startDate != null && endDate != null && endDate!!.isAhead(startDate!!)) {
                        // java.util.Date values are converted to klock DateTime for the shared
                        // filter model.
                        DocumentFilter.ExpiryDate.ExpiryPeriod(
                            startDate!!.toDateTime(),
                            endDate!!.toDateTime()
                        )
                    } else null
                }
            }
            else -> null
        }
    }

    override fun getTitle(): String {
        return ResourceHelper.get(R.string.filter_expiration_date)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?)
            = LayoutDocExpiryFilterBinding.inflate(inflater, container, false)

    /**
     * A tapped date goes to the end field only while the end layout is selected; otherwise it
     * replaces the start.
     */
    override fun onDateSelectionChange(date: Date) {
        binding.apply {
            if (endLayout.isSelected) {
                this@EditFilterExpiryViewSlice.endDate = date
                endDate.setText(date.format())
            } else {
                this@EditFilterExpiryViewSlice.startDate = date
                startDate.setText(date.format())
            }
        }
        eventListener.updateSubmitBtnState(startDate != null && endDate != null && endDate!!.isAhead(startDate!!))
    }

    /**
     * A range selection overwrites both dates at once, whichever layout is selected.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        binding.apply {
            this@EditFilterExpiryViewSlice.endDate = to
            endDate.setText(to.format())
            this@EditFilterExpiryViewSlice.startDate = from
            startDate.setText(from.format())
        }
        eventListener.updateSubmitBtnState(startDate != null && endDate != null && endDate!!.isAhead(startDate!!))
    }

}
