/*
 * Filter panel for the contract document type: text fields for customer and contract ids and two
 * date ranges, one for the contract start and one for its end. Each range has a pair of tappable
 * start/end boxes and its own date picker. Taps select a box, show that range's picker and point
 * it at the right date, and picker callbacks write the four Date fields. The update methods then
 * redraw the box texts and report submit state to the listener; the filter getter reads fields and
 * texts fresh on each access, reset clears them, and onViewAttached restores a preselected
 * contract filter.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutContractFilterViewBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

class ContractDocTypeFilterView(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    filter: DocumentFilter.DocumentType.Contract?,
    eventListener: BaseDocTypeFilterViewSlice.EventListener?,
) : BaseDocTypeFilterViewSlice<LayoutContractFilterViewBinding>(
    documentType,
    schemeDTO,
    filter,
    eventListener
) {
    /**
     * Bounds of the two ranges, where null leaves that bound open. They are written by picker
     * callbacks, reset and preselection, and read by the filter getter and the update methods.
     */
    @JvmField
    var beginStartDate: Date? = null
    @JvmField
    var beginEndDate: Date? = null
    @JvmField
    var finishStartDate: Date? = null
    @JvmField
    var finishEndDate: Date? = null

    /**
     * Builds a new Contract filter on every read, so it always reflects the current inputs. Empty
     * text fields are passed as empty strings rather than null, and unset bounds become null ends
     * of each DateRange.
     */
    override val filter: DocumentFilter.DocumentType get() {
        val customerId = binding.edtCustomerId.text.toString()
        val contractId = binding.edtContractId.text.toString()

        return DocumentFilter.DocumentType.Contract(
            documentType.toFilter(),
            customerId,
            contractId,
            DocumentFilter.DateRange(
                beginStartDate?.toDateTime(),
                beginEndDate?.toDateTime()
            ),
            DocumentFilter.DateRange(
                finishStartDate?.toDateTime(),
                finishEndDate?.toDateTime()
           )
        )
    }

    /**
     * Field nulls are assigned through the qualified this because inside with(binding) the bare
     * names resolve to the binding's views of the same name.
     */
    override fun reset() {
        with(binding) {
            edtCustomerId.setText("")
            edtContractId.setText("")
            beginStartLayout.isSelected = false
            beginEndLayout.isSelected = false
            this@ContractDocTypeFilterView.beginStartDate = null
            this@ContractDocTypeFilterView.beginEndDate = null
            beginDatePicker.clearSelection()
            // Both boxes are now deselected, so this hides the picker, blanks the box texts and
            // re-reports submit state without re-pointing the picker.
            toggleBeginDateSelectionView(root)

            finishStartLayout.isSelected = false
            finishEndLayout.isSelected = false
            this@ContractDocTypeFilterView.finishStartDate = null
            this@ContractDocTypeFilterView.finishEndDate = null
            finishDatePicker.clearSelection()
            toggleFinishDateSelectionView(root)
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutContractFilterViewBinding {
        return LayoutContractFilterViewBinding.inflate(
            inflater,
            container,
            false
        )
    }

    /**
     * Order matters: super runs first, labels and pickers are set up, and only then are
     * preselected values restored, so the restored dates are drawn by updateBeginDates and
     * updateFinishDates.
     */
    override fun onViewAttached() {
        super.onViewAttached()

        binding.apply {
            // Within apply the receiver is the binding, so these names are the date box views, not
            // the Date fields.
            beginStartDate.background = getDateBackgroundSelector()
            beginEndDate.background = getDateBackgroundSelector()

            finishStartDate.background = getDateBackgroundSelector()
            finishEndDate.background = getDateBackgroundSelector()

            setLabels(root)
            initializeBeginDatePicker()
            initializeFinishDatePicker()
        }

        (preselectedFilter?.let { it as DocumentFilter.DocumentType.Contract })?.let {
            with(binding) {
                edtContractId.setText(it.contractId.orEmpty())
                edtCustomerId.setText(it.customerId.orEmpty())
                // Only a range present in the preselected filter overwrites its fields; both
                // bounds are copied, even when one of them is null.
                it.contractStart?.let { dateRange ->
                    this@ContractDocTypeFilterView.beginStartDate = dateRange.fromDate?.toSLDate()
                    this@ContractDocTypeFilterView.beginEndDate = dateRange.toDate?.toSLDate()
                    updateBeginDates(root)
                }
                it.contractEnd?.let { dateRange ->
                    this@ContractDocTypeFilterView.finishStartDate = dateRange.fromDate?.toSLDate()
                    this@ContractDocTypeFilterView.finishEndDate = dateRange.toDate?.toSLDate()
                    updateFinishDates(root)
                }
            }
        }
    }

    override fun initListeners() {

        super.initListeners()

        with(binding) {
            // Within each range the two boxes are mutually exclusive: tapping one clears the other
            // and flips itself, so a second tap on the same box deselects it and the toggle hides
            // the picker.
            beginStartLayout.setOnClickListener {
                beginEndLayout.isSelected = false
                beginStartLayout.isSelected = !beginStartLayout.isSelected
                toggleBeginDateSelectionView(root)
            }

            beginEndLayout.setOnClickListener {
                beginStartLayout.isSelected = false
                beginEndLayout.isSelected = !beginEndLayout.isSelected
                toggleBeginDateSelectionView(root)
            }

            finishStartLayout.setOnClickListener {
                finishEndLayout.isSelected = false
                finishStartLayout.isSelected = !finishStartLayout.isSelected
                toggleFinishDateSelectionView(root)
            }

            finishEndLayout.setOnClickListener {
                finishStartLayout.isSelected = false
                finishEndLayout.isSelected = !finishEndLayout.isSelected
                toggleFinishDateSelectionView(root)
            }
        }
    }

    /**
     * Wires the begin picker to the begin fields; it must run before any date is picked, which
     * onViewAttached ensures.
     */
    fun initializeBeginDatePicker() {
        with(binding) {
            beginDatePicker.initialize(object : CustomDatePickerView.SelectionListener {
                override fun onDateSelectionChange(date: Date) {
                    // A single pick fills the end bound only while the end box is selected; in
                    // every other case it fills the start bound.
                    if (beginEndLayout.isSelected) {
                        this@ContractDocTypeFilterView.beginEndDate = date
                    } else {
                        this@ContractDocTypeFilterView.beginStartDate = date
                    }
                    updateBeginDates(root)
                }

                // A range pick sets both bounds at once, regardless of which box is selected.
                override fun onRangeSelection(from: Date, to: Date) {
                    this@ContractDocTypeFilterView.beginStartDate = from
                    this@ContractDocTypeFilterView.beginEndDate = to
                    updateBeginDates(root)
                }
            })
        }
    }

    /**
     * Same wiring as the begin picker, but for the finish fields and the finish picker.
     */
    fun initializeFinishDatePicker() {
        with(binding) {
            finishDatePicker.initialize(object : CustomDatePickerView.SelectionListener {
                override fun onDateSelectionChange(date: Date) {
                    if (finishEndLayout.isSelected) {
                        this@ContractDocTypeFilterView.finishEndDate = date
                    } else {
                        this@ContractDocTypeFilterView.finishStartDate = date
                    }
                    updateFinishDates(root)
                }

                override fun onRangeSelection(from: Date, to: Date) {
                    this@ContractDocTypeFilterView.finishStartDate = from
                    this@ContractDocTypeFilterView.finishEndDate = to
                    updateFinishDates(root)
                }
            })
        }
    }

    /**
     * A label is replaced only when the scheme dictionary has a translation for that key;
     * otherwise the layout's own text stays.
     */
    fun setLabels(view: View) {
        with(binding) {
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_ID.key]?.let {
                tfContractId.setLabelText(it)
            }

            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_START.key]?.let {
                tvContractStart.text = it
            }

            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_END.key]?.let {
                tvContractEnd.text = it
            }

            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID.key]?.let {
                tfCustomerId.setLabelText(it)
            }
        }
    }

    /**
     * A null bound shows as an empty box. The submit state covers both ranges, so editing the
     * begin range can still block submitting because of the finish range.
     */
    fun updateBeginDates(view: View) {
        binding.beginStartDate.text = this.beginStartDate?.let {
            DateUtil.format(it)
        }.orEmpty()

        binding.beginEndDate.text = this.beginEndDate?.let {
            DateUtil.format(it)
        }.orEmpty()

        // Submitting is only blocked when, in either range, both dates are set and the end is not
        // after the start
        eventListener?.updateSubmitButtonState(
            isRangeValid(beginStartDate, beginEndDate) && isRangeValid(finishStartDate, finishEndDate)
        )
    }

    fun updateFinishDates(view: View) {
        binding.finishStartDate.text = this.finishStartDate?.let {
            DateUtil.format(it)
        }.orEmpty()

        binding.finishEndDate.text = this.finishEndDate?.let {
            DateUtil.format(it)
        }.orEmpty()

        // Submitting is only blocked when, in either range, both dates are set and the end is not
        // after the start
        eventListener?.updateSubmitButtonState(
            isRangeValid(beginStartDate, beginEndDate) && isRangeValid(finishStartDate, finishEndDate)
        )
    }

    /**
     * The picker is visible while either box of the range is selected and gone otherwise. The
     * texts are refreshed before the picker is re-pointed.
     */
    fun toggleBeginDateSelectionView(view: View) {
        val isViewActive = binding.beginStartLayout.isSelected || binding.beginEndLayout.isSelected

        binding.beginDatePicker.visibility = if (isViewActive) View.VISIBLE else View.GONE

        updateBeginDates(view)

        // With start S and no end, selecting the end box passes min date S and selects S, so the
        // end cannot be picked before the start. Selecting the start box passes no min date and
        // selects the current start.
        if (binding.beginEndLayout.isSelected) {
            updateBeginPicker(
                view,
                beginStartDate,
                beginEndDate ?: beginStartDate
            )
        } else if (binding.beginStartLayout.isSelected) {
            updateBeginPicker(
                view,
                null,
                beginStartDate
            )
        }
    }

    /**
     * The work is posted with a 200 ms delay, so the fields are read when the lambda runs rather
     * than when it is posted.
     */
    fun updateBeginPicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed(
            {
                with(binding.beginDatePicker) {
                    setMinDate(minDate)
                    // With no date to select, the picker falls back to the current time.
                    select(selectDate ?: Date())
                    // When both bounds are set, the whole range is selected after the single
                    // selection, so the picker shows the full range.
                    if (beginStartDate != null && beginEndDate != null)
                        select(beginStartDate!!, beginEndDate!!)
                }
            },
            200
        )
    }

    fun toggleFinishDateSelectionView(view: View) {
        val isViewActive =
            binding.finishStartLayout.isSelected || binding.finishEndLayout.isSelected

        binding.finishDatePicker.visibility = if (isViewActive) View.VISIBLE else View.GONE

        updateFinishDates(view)

        // Same branching as the begin range: the end box gets the start as its min date and falls
        // back to selecting the start.
        if (binding.finishEndLayout.isSelected) {
            updateFinishPicker(view, finishStartDate, finishEndDate ?: finishStartDate)
        } else if (binding.finishStartLayout.isSelected) {
            updateFinishPicker(view, null, finishStartDate)
        }
    }

    /**
     * Mirrors updateBeginPicker for the finish picker, using the same 200 ms delay and range
     * reselection.
     */
    fun updateFinishPicker(view: View, minDate: Date?, selectDate: Date?) {
        view.postDelayed(
            {
                with(binding.finishDatePicker) {
                    setMinDate(minDate)
                    select(selectDate ?: Date())
                    if (finishStartDate != null && finishEndDate != null)
                        select(finishStartDate!!, finishEndDate!!)
                }
            },
            200
        )
    }
}
