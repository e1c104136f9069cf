/*
 * Builds an invoice or receipt filter from two text fields, a three-way paid toggle and a
 * start/end date range chosen in a date picker. `startDate`, `endDate` and `isPaid` hold the
 * non-text state. Click listeners and picker callbacks write to that state, and the `filter`
 * getter reads it. `onViewAttached` registers this view as the picker's selection listener,
 * restores the state from any preselected filter and syncs the toggles. It then calls
 * `toggleDateSelectionView`, which shows or hides the picker. After each change, `updateDates`
 * rewrites the date fields and tells the event listener whether submitting is allowed.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutInvoiceFilterViewBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO

import java.util.Date

class InvoiceDocTypeFilterView(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    filter: DocumentFilter.DocumentType?,
    eventListener: BaseDocTypeFilterViewSlice.EventListener?
) : BaseDocTypeFilterViewSlice<LayoutInvoiceFilterViewBinding>(
    documentType,
    schemeDTO,
    filter,
    eventListener
), CustomDatePickerView.SelectionListener {

    /**
     * A null date leaves that bound of the range open. Both dates feed the filter's `DateRange`
     * and the ordering check in `updateDates`.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Tri-state: true means paid and false means not paid. Null means "not relevant", which
     * matches the `tvNotRelevant` toggle.
     */
    private var isPaid: Boolean? = null

    /**
     * Only an `fId` of "bill" or "receipt" produces a filter, and any other value returns null.
     * For example, "receipt" with invoice "A1", an empty customer field, `isPaid` null and no
     * dates gives a `Receipt` with customer id "" and a `DateRange` whose two bounds are null.
     */
    override val filter: DocumentFilter.DocumentType? get() {
        val customerId = binding.edtCustomerId.text.toString()
        val invoiceId = binding.edtInvoiceId.text.toString()
        val filter =
            when (documentType.fId) {
                "bill" ->
                    DocumentFilter.DocumentType.Invoice(
                        documentType.toFilter(),
                        invoiceId,
                        customerId,
                        isPaid,
                        null,
                        DocumentFilter.DateRange(startDate?.toDateTime(), endDate?.toDateTime())
                    )
                "receipt" ->
                    DocumentFilter.DocumentType.Receipt(
                        documentType.toFilter(),
                        invoiceId,
                        customerId,
                        isPaid,
                        null,
                        DocumentFilter.DateRange(startDate?.toDateTime(), endDate?.toDateTime())
                    )
                else -> null
            }
        return filter
    }

    override fun reset() {
        binding.apply {
            edtInvoiceId.setText("")
            edtCustomerId.setText("")
            // The toggles go back to "not relevant", which matches `isPaid` being set to null
            // below.
            tvNotRelevant.isSelected = true
            tvBtnPaid.isSelected = false
            tvNotPaid.isSelected = false
            startLayout.isSelected = false
            endLayout.isSelected = false
            // The qualifier is required because the binding also has `startDate` and `endDate`
            // views, and inside `apply` the bare names resolve to those views.
            this@InvoiceDocTypeFilterView.startDate = null
            this@InvoiceDocTypeFilterView.endDate = null
            this@InvoiceDocTypeFilterView.isPaid = null
            datePicker.clearSelection()
            // Both layouts are now unselected, so this hides the picker. `updateDates` then blanks
            // both fields and reports that submitting is allowed, since both dates are null.
            toggleDateSelectionView(root)
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutInvoiceFilterViewBinding =
        LayoutInvoiceFilterViewBinding.inflate(inflater, container, false)

    override fun onViewAttached() {
        super.onViewAttached()
        binding.apply {
            // Inside `apply`, these names are the binding's date views, not the class's `Date`
            // fields.
            startDate.background = getDateBackgroundSelector()
            endDate.background = getDateBackgroundSelector()
            // Registering this view as the `SelectionListener` routes picks to
            // `onDateSelectionChange` and `onRangeSelection`.
            datePicker.initialize(this@InvoiceDocTypeFilterView)

            setLabels(root)
            // Each branch smart-casts `preselectedFilter` to reach its fields. The two branches
            // restore the same values, and missing ids become empty text.
            when (preselectedFilter) {
                is DocumentFilter.DocumentType.Invoice -> {
                    val dateRange = preselectedFilter.invoiceDateRange
                    this@InvoiceDocTypeFilterView.startDate = dateRange?.fromDate?.toSLDate()
                    this@InvoiceDocTypeFilterView.endDate = dateRange?.toDate?.toSLDate()
                    isPaid = preselectedFilter.paid
                    edtInvoiceId.setText(preselectedFilter.invoiceId.orEmpty())
                    edtCustomerId.setText(preselectedFilter.customerId.orEmpty())
                }
                is DocumentFilter.DocumentType.Receipt -> {
                    val dateRange = preselectedFilter.invoiceDateRange
                    this@InvoiceDocTypeFilterView.startDate = dateRange?.fromDate?.toSLDate()
                    this@InvoiceDocTypeFilterView.endDate = dateRange?.toDate?.toSLDate()
                    isPaid = preselectedFilter.paid
                    edtInvoiceId.setText(preselectedFilter.invoiceId.orEmpty())
                    edtCustomerId.setText(preselectedFilter.customerId.orEmpty())
                }
                else -> {}
            }
            // This runs whether or not a filter was restored, so with no preselection the "not
            // relevant" toggle ends up selected.
            when (isPaid) {
                true -> {
                    tvBtnPaid.isSelected = true
                    tvNotPaid.isSelected = false
                    tvNotRelevant.isSelected = false
                }
                false -> {
                    tvNotPaid.isSelected = true
                    tvBtnPaid.isSelected = false
                    tvNotRelevant.isSelected = false
                }
                null -> {
                    tvNotRelevant.isSelected = true
                    tvNotPaid.isSelected = false
                    tvBtnPaid.isSelected = false
                }
            }
            // Neither layout is selected at this point, so the picker stays hidden. Even so, the
            // restored dates are written into their fields and the submit state is computed.
            toggleDateSelectionView(root)
        }
    }

    private fun setLabels(view: View) {
        binding.apply {
            schemeDTO.i18nDictionary[TypeSpecificDynamicProperties.INVOICE_ID.key]?.let { tfInvoiceId.setLabelText(it) }
            schemeDTO.i18nDictionary[TypeSpecificDynamicProperties.PAYED.key]?.let { tvPaid.text = it }
            schemeDTO.i18nDictionary[TypeSpecificDynamicProperties.CUSTOMER_ID.key]?.let { tfCustomerId.setLabelText(it) }
            schemeDTO.i18nDictionary[TypeSpecificDynamicProperties.INVOICE_DATE.key]?.let { tvInvoiceDate.text = it }
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.apply {
            // The three paid toggles behave as a radio group: each click sets `isPaid` and leaves
            // only its own view selected.
            tvNotRelevant.setOnClickListener {
                isPaid = null
                tvNotRelevant.isSelected = true
                tvNotPaid.isSelected = false
                tvBtnPaid.isSelected = false
            }
            tvNotPaid.setOnClickListener {
                isPaid = false
                tvNotPaid.isSelected = true
                tvBtnPaid.isSelected = false
                tvNotRelevant.isSelected = false
            }
            tvBtnPaid.setOnClickListener {
                isPaid = true
                tvBtnPaid.isSelected = true
                tvNotPaid.isSelected = false
                tvNotRelevant.isSelected = false
            }
            // Tapping one bound deselects the other and flips itself, so at most one bound is
            // active, and a second tap closes the picker.
            startLayout.setOnClickListener {
                endLayout.isSelected = false
                startLayout.isSelected = !startLayout.isSelected
                toggleDateSelectionView(root)
            }
            endLayout.setOnClickListener {
                startLayout.isSelected = false
                endLayout.isSelected = !endLayout.isSelected
                toggleDateSelectionView(root)
            }
        }
    }

    private fun toggleDateSelectionView(view: View) {
        val isLayoutSelected = binding.startLayout.isSelected || binding.endLayout.isSelected
        val visibility = if (isLayoutSelected) View.VISIBLE else View.GONE
        binding.datePicker.visibility = visibility
        updateDates(view)
        // When editing the end date, the start date becomes the picker's minimum, and the picker
        // preselects the end date or falls back to the start date. When editing the start date
        // there is no minimum. If neither layout is selected, the picker is left as it is.
        if (binding.endLayout.isSelected) {
            updatePicker(view, startDate, endDate ?: startDate)
        } else if (binding.startLayout.isSelected) {
            val startDate = startDate
            updatePicker(view, null, startDate)
        }
    }

    private fun updatePicker(view: View, minDate: Date?, selectDate: Date?) {
        // Picker changes run 200 ms later on the view's queue. `startDate` and `endDate` are read
        // at that moment, not at call time.
        view.postDelayed({
            val startDate = startDate
            val endDate = endDate
            binding.datePicker.apply {
                setMinDate(minDate)
                // With no date to select, today is highlighted. When both bounds exist, the full
                // range is then selected over that single date.
                select(selectDate ?: Date())
                if (startDate != null && endDate != null) {
                    select(startDate, endDate)
                }
            }
        }, 200)
    }

    private fun updateDates(view: View) {
        binding.startDate.setText(startDate?.run { DateUtil.format(this) }.orEmpty())
        binding.endDate.setText(endDate?.run { DateUtil.format(this) }.orEmpty())
        // The range is only valid when the end date is not before the start date
        val canUpdate = if (startDate == null || endDate == null) {
            true
        } else {
            // For example, a start on day 10 and an end on day 5 make `isAhead(end, start)` false,
            // so the listener disables submitting.
            DateUtil.isAhead(endDate!!, startDate!!)
        }
        eventListener?.updateSubmitButtonState(canUpdate)
    }

    override fun onDateSelectionChange(date: Date) {
        // A single pick goes to the end date only while the end layout is selected. Otherwise,
        // including when neither layout is selected, it goes to the start date.
        if (binding.endLayout.isSelected)
            endDate = date
        else
            startDate = date
        updateDates(binding.root)
    }

    /**
     * A range pick sets both bounds at once, whichever layout is active.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        startDate = from
        endDate = to
        updateDates(binding.root)
    }
}
