/*
 * Builds a bank card document filter from a support phone number field and a "valid until" date
 * range, where two tappable date fields share one date picker. onViewAttached sets backgrounds,
 * applies labels from the scheme dictionary, and prefills any preselected filter.
 * toggleDateSelectionView then shows the picker only while one of the two fields is selected.
 * Picker callbacks write startDate or endDate, and updateDates refreshes both labels and tells the
 * listener whether submitting is allowed. The filter getter reads this state each time it is
 * called, so it returns whatever reset or the user last left.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutBankCardFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

/**
 * Manage bank card filter. */
class BankCardTypeViewSlice(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    filter: DocumentFilter.DocumentType.BankCard?,
    eventListener: BaseDocTypeFilterViewSlice.EventListener?
) : BaseDocTypeFilterViewSlice<LayoutBankCardFilterBinding>(
    documentType = documentType,
    schemeDTO = schemeDTO,
    preselectedFilter = filter,
    eventListener = eventListener
), CustomDatePickerView.SelectionListener {

    /**
     * A null date leaves that end of the range open; when both are set, submitting is enabled only
     * if the end is ahead of the start.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    /**
     * Return user selected filter. */
    override val filter: DocumentFilter.DocumentType get() {
        // An empty text field gives an empty supportPhoneNumber rather than null, and a DateRange
        // is built even when both dates are null.
        return DocumentFilter.DocumentType.BankCard(
            documentType = documentType.toFilter(),
            supportPhoneNumber = binding.edtSupportNumber.text.toString(),
            validUntil = DocumentFilter.DateRange(
                fromDate = startDate?.toDateTime(),
                toDate = endDate?.toDateTime()
            )
        )
    }

    override fun reset() {
        binding.apply {
            tfSupportNumber.clearFocus()
            edtSupportNumber.apply {
                clearFocus()
                setText("")
            }
            // Deselecting both fields before the toggle hides the picker, and the toggle's
            // updateDates call then reports the submit button as enabled because both dates are
            // null.
            validUntilStartLayout.isSelected = false
            validUntilEndLayout.isSelected = false
            startDate = null
            endDate = null
            validUntilDatePicker.clearSelection()
            toggleDateSelectionView(root)
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutBankCardFilterBinding {
        return LayoutBankCardFilterBinding.inflate(inflater, container, false)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        binding.apply {
            fromValidUntil.background = getDateBackgroundSelector()
            toValidUntil.background = getDateBackgroundSelector()
            // Passing this slice as the SelectionListener routes picker choices to
            // onDateSelectionChange and onRangeSelection below.
            validUntilDatePicker.initialize(this@BankCardTypeViewSlice)
            schemeDTO.i18nDictionary.get(DocumentAttributes.TypeSpecificDynamicProperties.SUPPORT_PHONE_NUMBER.key)?.let {
                tfSupportNumber.setLabelText(it)
            }
            schemeDTO.i18nDictionary.get(DocumentAttributes.TypeSpecificDynamicProperties.VALID_UNTIL_DATE.key)?.let {
                tvValidUntil.text = it
            }

            preselectedFilter?.let { predefinedFilter ->
                (predefinedFilter as DocumentFilter.DocumentType.BankCard).run {
                    startDate = validUntil?.fromDate?.toSLDate()
                    endDate = validUntil?.toDate?.toSLDate()
                    edtSupportNumber.setText(supportPhoneNumber ?: "")
                }
            }

            // No field is selected yet, so this hides the picker, shows the prefilled dates and
            // reports the initial submit state.
            toggleDateSelectionView(root)
        }
    }

    override fun initListeners() {
        super.initListeners()

        binding.apply {
            validUntilStartLayout.setOnClickListener {
                // Selecting one field deselects the other, so at most one is active; tapping the
                // active field again deselects it and hides the picker.
                validUntilEndLayout.isSelected = false
                validUntilStartLayout.isSelected = !validUntilStartLayout.isSelected
                toggleDateSelectionView(root)
            }

            validUntilEndLayout.setOnClickListener {
                validUntilStartLayout.isSelected = false
                validUntilEndLayout.isSelected = !validUntilEndLayout.isSelected
                toggleDateSelectionView(root)
            }
        }
    }

    /**
     * Toggle date selection view visibility and update state based on user selection. */
    fun toggleDateSelectionView(view: View) {
        binding.apply {
            val hideDatePicker = !validUntilStartLayout.isSelected && !validUntilEndLayout.isSelected
            validUntilDatePicker.isVisible = !hideDatePicker
            updateDates(view)

            when {
                // The end field limits the picker to dates from startDate onward and shows
                // endDate, or startDate when no end is set; for example, start 10 May with no end
                // gives a minimum of 10 May and 10 May selected.
                validUntilEndLayout.isSelected -> updatePicker(view, startDate, endDate ?: startDate)
                // The start field has no minimum and shows startDate, or today when startDate is
                // null.
                validUntilStartLayout.isSelected -> updatePicker(view, null, startDate)
            }
        }
    }

    fun updatePicker(view: View, minDate: Date?, selectDate: Date?) {
        // Picker updates run 200 ms later on the view's queue, after the visibility change above.
        view.postDelayed({
            binding.validUntilDatePicker.apply {
                setMinDate(minDate)
                select(selectDate ?: Date())

                // When both dates exist, the range selection replaces the single date chosen just
                // above.
                startDate?.let { startDate ->
                    endDate?.let { endDate ->
                        select(startDate, endDate)
                    }
                }
            }
        }, 200)
    }

    /**
     * Update selected start and end dates. */
    fun updateDates(view: View) {
        binding.apply {
            // A null date clears its label instead of leaving stale text.
            fromValidUntil.text = startDate?.let { DateUtil.format(it) } ?: ""
            toValidUntil.text = endDate?.let { DateUtil.format(it) } ?: ""
            eventListener?.let { listener ->
                // In case user has selected end date, then end date should be bigger than start date else it's invalid.
                listener.updateSubmitButtonState(startDate == null || endDate == null || DateUtil.isAhead(endDate!!, startDate!!))
            }
        }
    }

    override fun onDateSelectionChange(date: Date) {
        binding.apply {
            // A picked date goes to the end only when the end field is selected; otherwise it goes
            // to the start, even when neither field is selected.
            if (validUntilEndLayout.isSelected) {
                endDate = date
            } else {
                startDate = date
            }

            updateDates(root)
        }
    }

    /**
     * A range pick sets both ends at once, whichever field is active.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        binding.apply {
            startDate = from
            endDate = to

            updateDates(root)
        }
    }
}
