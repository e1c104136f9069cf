/*
 * Builds the membership-card filter panel: a membership-number text field plus a "valid until"
 * date range picked through one shared date picker. Two tappable layouts decide whether a picked
 * date becomes the start or the end of the range, and the picker is visible only while one of them
 * is selected. startDate and endDate are the shared state: reset, the preselected filter and the
 * picker callbacks write them, updateDates shows them and reports to the listener whether
 * submitting is allowed, and the filter getter reads them together with the text field.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutMembershipCardFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DateRange
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType.MembershipCard
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

class MembershipCardTypeViewSlice(
        documentType: DocumentType,
        schemeDTO: DocumentTypeSchemeDTO,
        filter: DocumentFilter.DocumentType.MembershipCard?,
        eventListener: BaseDocTypeFilterViewSlice.EventListener?
) : BaseDocTypeFilterViewSlice<LayoutMembershipCardFilterBinding>(documentType, schemeDTO, filter, eventListener), CustomDatePickerView.SelectionListener {

    /**
     * Rebuilt on every read, so it always reflects the current field text and dates; a bound that
     * is not set stays null inside the DateRange.
     */
    override val filter: DocumentFilter.DocumentType
        get() = MembershipCard(
            documentType = documentType.toFilter(),
            membershipNumber = binding.edtMembershipNumber.text.toString(),
            validUntil = DateRange(startDate?.toDateTime(), endDate?.toDateTime())
                                                )

    /**
     * The chosen range bounds, where null means that bound is not set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null

    /**
     * Both selection flags are cleared before toggleDateSelectionView runs, so the picker is
     * hidden and the empty dates are shown and reported.
     */
    override fun reset() {
        with(binding) {
            tfMembershipNumber.clearFocus()
            edtMembershipNumber.clearFocus()
            edtMembershipNumber.setText("")
            validUntilStartLayout.isSelected = false
            validUntilEndLayout.isSelected = false
            startDate = null
            endDate = null
            validUntilDatePicker.clearSelection()
            toggleDateSelectionView(root)
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutMembershipCardFilterBinding {
        return LayoutMembershipCardFilterBinding.inflate(inflater, container, false)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        with(binding) {
            fromValidUntil.background = getDateBackgroundSelector()
            toValidUntil.background = getDateBackgroundSelector()
            // Registers this slice as the picker's SelectionListener, so picks arrive in
            // onDateSelectionChange and onRangeSelection.
            validUntilDatePicker.initialize(this@MembershipCardTypeViewSlice)

            // Labels come from the scheme's translations; when a key is missing, the layout's own
            // text stays.
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.MEMBERSHIP_NUMBER.key]?.let {
                tfMembershipNumber.setLabelText(it)
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.VALID_UNTIL_DATE.key]?.let {
                tvValidUntil.text = it
            }

            preselectedFilter?.let {
                // The cast lets the following lines read the MembershipCard fields; a preselection
                // of another filter type would throw here.
                startDate = (preselectedFilter as MembershipCard).validUntil?.fromDate?.toSLDate()
                endDate = preselectedFilter.validUntil?.toDate?.toSLDate()
                edtMembershipNumber.setText(preselectedFilter.membershipNumber ?: "")
            }

            // Runs after the preselection is restored, so the restored dates are displayed and the
            // submit state is evaluated for them.
            toggleDateSelectionView(root)
        }
    }

    override fun initListeners() {
        super.initListeners()

        with(binding) {
            // Tapping one bound deselects the other and toggles itself, so at most one is
            // selected; tapping the selected bound again hides the picker.
            validUntilStartLayout.setOnClickListener {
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
     * The view is only passed on to updateDates and to updatePicker, which posts on it.
     */
    private fun toggleDateSelectionView(view: View) {
        val showDatePicker = binding.validUntilStartLayout.isSelected || binding.validUntilEndLayout.isSelected
        binding.validUntilDatePicker.visibility = if (showDatePicker) View.VISIBLE else View.GONE
        updateDates(view)

        when {
            // When editing the end, the start becomes the minimum and the end (or the start if no
            // end is set) is highlighted, e.g. start 3 May with no end gives minimum 3 May with 3
            // May selected; when editing the start there is no minimum.
            binding.validUntilEndLayout.isSelected -> updatePicker(
                view,
                startDate,
                endDate ?: startDate
            )
            binding.validUntilStartLayout.isSelected -> updatePicker(
                view,
                null,
                startDate
            )
        }
    }

    private fun updatePicker(
        view: View,
        minDate: Date?,
        selectDate: Date?
    ) {
        // Runs 200 ms later on the view's message queue, after the visibility change made by the
        // caller.
        view.postDelayed({
            with(binding.validUntilDatePicker) {
                setMinDate(minDate)
                // Falls back to today when nothing is given; if both bounds are set, the full
                // range selection follows.
                select(selectDate ?: Date())
                startDate?.let { startDate ->
                    endDate?.let { endDate ->
                        select(startDate, endDate)
                    }
                }
            }
        }, 200)
    }

    private fun updateDates(view: View) {
        with(binding) {
            // An unset bound shows as empty text.
            fromValidUntil.text = startDate?.let { DateUtil.format(it) } ?: ""
            toValidUntil.text = endDate?.let { DateUtil.format(it) } ?: ""

            // Submit is enabled while either bound is missing; otherwise it depends on
            // DateUtil.isAhead(end, start), and the !! are reached only after both null checks
            // pass.
            eventListener?.updateSubmitButtonState(
                startDate == null || endDate == null || DateUtil.isAhead(endDate!!, startDate!!))
        }
    }

    /**
     * A single pick goes to the end only while the end layout is selected; in every other case it
     * replaces the start.
     */
    override fun onDateSelectionChange(date: Date) {
        with(binding) {
            if (validUntilEndLayout.isSelected) {
                endDate = date
            } else {
                startDate = date
            }
            updateDates(root)
        }
    }

    /**
     * A range pick sets both bounds at once, whichever layout is selected.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        with(binding) {
            startDate = from
            endDate = to
            updateDates(root)
        }
    }
}
