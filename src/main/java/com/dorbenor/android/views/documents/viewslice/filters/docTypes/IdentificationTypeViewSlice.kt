/*
 * Builds the filter panel for identification documents: two text fields (identification number,
 * place of birth) and two date ranges (valid until, birth date), each range with a start tap
 * target, an end tap target and one shared date picker. onViewAttached styles the views,
 * initializes both pickers with their listeners, applies schema labels and restores a preselected
 * filter before refreshing the range views. Tapping a start or end target marks it selected and
 * shows the picker. Picker callbacks write into one of four nullable dates, chosen by which target
 * is selected, then refresh the date texts and the submit state. Those dates are shared by the
 * listeners, the filter getter and reset.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutIdentificationFilterBinding
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

class IdentificationTypeViewSlice(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    filter: DocumentFilter.DocumentType.Identification?,
    eventListener: BaseDocTypeFilterViewSlice.EventListener?
) : BaseDocTypeFilterViewSlice<LayoutIdentificationFilterBinding>(documentType, schemeDTO, filter, eventListener) {

    /**
     * A single-date pick goes to the end date when the end target is selected and to the start
     * date otherwise. For example, with the start target selected, picking 5 May sets
     * validUntilStart and leaves validUntilEnd as it was.
     */
    private val validUntilListener: CustomDatePickerView.SelectionListener =
        object : CustomDatePickerView.SelectionListener {
            override fun onRangeSelection(from: Date, to: Date) {
                validUntilStart = from
                validUntilEnd = to
                updateValidUntilDates(binding.root)
            }

            override fun onDateSelectionChange(date: Date) {
                if (binding.validUntilEndLayout.isSelected) {
                    validUntilEnd = date
                } else {
                    validUntilStart = date
                }
                updateValidUntilDates(binding.root)
            }
        }

    /**
     * Mirrors validUntilListener for the birth date range, with the birth date targets deciding
     * whether a single pick sets the start or the end.
     */
    private val birthDateListener: CustomDatePickerView.SelectionListener =
        object : CustomDatePickerView.SelectionListener {
            override fun onRangeSelection(from: Date, to: Date) {
                birthDateStart = from
                birthDateEnd = to
                updateBirthDates(binding.root)
            }

            override fun onDateSelectionChange(date: Date) {
                if (binding.birthDateEndLayout.isSelected) {
                    birthDateEnd = date
                } else {
                    birthDateStart = date
                }
                updateBirthDates(binding.root)
            }
        }

    /**
     * Null means that end of the range is unset. The listener objects above read these fields only
     * when a callback fires, which is after construction has finished.
     */
    private var validUntilStart: Date? = null
    private var validUntilEnd: Date? = null
    private var birthDateStart: Date? = null
    private var birthDateEnd: Date? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutIdentificationFilterBinding {
        return LayoutIdentificationFilterBinding.inflate(inflater, container, false)
    }

    /**
     * The pickers are initialized before the toggles at the end, because the toggles post updates
     * to those pickers.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        with(binding) {
            fromValidUntil.background = getDateBackgroundSelector()
            fromBirthDate.background = getDateBackgroundSelector()
            toValidUntil.background = getDateBackgroundSelector()
            toBirthDate.background = getDateBackgroundSelector()
            validUntilDatePicker.initialize(validUntilListener)
            birthDatePicker.initialize(birthDateListener)
            setLabels(root)
            preselectedFilter?.let {
                // preselectedFilter must be an Identification here, since this cast throws for any
                // other filter type.
                val identFilter = it as DocumentFilter.DocumentType.Identification
                // Null text values in the filter become empty text fields.
                edtIdentNumber.setText(identFilter.identificationNumber ?: "")
                edtBirthPlace.setText(identFilter.placeOfBirth ?: "")
                validUntilStart = identFilter.validUntil?.fromDate?.toSLDate()
                validUntilEnd = identFilter.validUntil?.toDate?.toSLDate()
                birthDateStart = identFilter.dateOfBirth?.fromDate?.toSLDate()
                birthDateEnd = identFilter.dateOfBirth?.toDate?.toSLDate()
            }
            // These calls come after the dates are restored, so the date texts and submit state
            // reflect them. If neither target of a range is selected, its picker stays hidden and
            // no picker update is posted.
            toggleBirthDateSelectionView(root)
            toggleValidUntilDateSelectionView(root)
        }
    }

    override fun initListeners() {
        super.initListeners()
        with(binding) {
            initValidUntilDateListener(root)
            initBirthDateListener(root)
        }
    }

    /**
     * Each read builds a new Identification from the current UI state. The text values are passed
     * as plain strings, so a blank field gives "" rather than null. Both DateRange objects are
     * always created, even when all their dates are null.
     */
    override val filter: DocumentFilter.DocumentType?
        get() {
            val identificationNumberText = binding.edtIdentNumber.text.toString()

            val placeOfBirth = binding.edtBirthPlace.text.toString()

            return DocumentFilter.DocumentType.Identification(
                documentType = documentType.toFilter(),
                identificationNumber = identificationNumberText,
                validUntil = DocumentFilter.DateRange(
                    fromDate = validUntilStart?.toDateTime(),
                    toDate = validUntilEnd?.toDateTime()
                ),
                dateOfBirth = DocumentFilter.DateRange(
                    fromDate = birthDateStart?.toDateTime(),
                    toDate = birthDateEnd?.toDateTime()
                ),
                placeOfBirth = placeOfBirth
            )
        }

    /**
     * Clears the values but leaves the isSelected state of the start and end targets unchanged. An
     * open picker therefore stays visible, and its posted update selects today's date because both
     * dates are now null.
     */
    override fun reset() {
        with(binding) {
            validUntilStart = null
            validUntilEnd = null
            birthDateStart = null
            birthDateEnd = null
            tfIdentNumber.clearFocus()
            edtIdentNumber.clearFocus()
            edtIdentNumber.setText("")
            tfBirthPlace.clearFocus()
            edtBirthPlace.clearFocus()
            edtBirthPlace.setText("")
            toggleValidUntilDateSelectionView(root)
            toggleBirthDateSelectionView(root)
        }
    }

    /**
     * Each label is replaced only when the schema dictionary has an entry for its key; otherwise
     * the text from the layout stays.
     */
    private fun setLabels(rootView: View) {
        with(binding) {
            val i18nDictionary = schemeDTO.i18nDictionary
            val label = i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.IDENTIFICATION_NUMBER.key]
            label?.let {
                tfIdentNumber.setLabelText(it)
            }

            val validUntilLabel = schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.VALID_UNTIL_DATE.key]
            validUntilLabel?.let {
                tvValidUntil.text = it
            }

            val birthDateLabel = schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.BIRTH_DATE.key]

            birthDateLabel?.let {
                tvBirthDate.text = it
            }

            val birthPlaceLabel = schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.BIRTH_PLACE.key]

            birthPlaceLabel?.let {
                tfBirthPlace.setLabelText(it)
            }
        }
    }

    /**
     * Each tap deselects the other target and flips its own, so at most one target is selected at
     * a time. Tapping the selected target again deselects both and hides the picker.
     */
    private fun initValidUntilDateListener(rootView: View) {
        with(binding) {
            validUntilStartLayout.setOnClickListener {
                validUntilEndLayout.isSelected = false
                validUntilStartLayout.isSelected = !validUntilStartLayout.isSelected
                toggleValidUntilDateSelectionView(rootView)
            }
            validUntilEndLayout.setOnClickListener {
                validUntilStartLayout.isSelected = false
                validUntilEndLayout.isSelected = !validUntilEndLayout.isSelected
                toggleValidUntilDateSelectionView(rootView)
            }
        }
    }

    private fun initBirthDateListener(rootView: View) {
        with(binding) {
            birthDateStartLayout.setOnClickListener {
                birthDateEndLayout.isSelected = false
                birthDateStartLayout.isSelected = !birthDateStartLayout.isSelected
                toggleBirthDateSelectionView(rootView)
            }
            birthDateEndLayout.setOnClickListener {
                birthDateStartLayout.isSelected = false
                birthDateEndLayout.isSelected = !birthDateEndLayout.isSelected
                toggleBirthDateSelectionView(rootView)
            }
        }
    }

    /**
     * When the end target is selected, the start date becomes the picker's minimum date, and the
     * picker highlights the end date, or the start date if no end is set. For example, with start
     * 1 March and no end, the picker opens on 1 March and rejects earlier days.
     */
    private fun toggleValidUntilDateSelectionView(rootView: View) {
        with(binding) {
            validUntilDatePicker.visibility = if (validUntilStartLayout.isSelected || validUntilEndLayout.isSelected) View.VISIBLE else View.GONE
            updateValidUntilDates(rootView)
            when {
                validUntilEndLayout.isSelected -> {
                    updateValidUntilPicker(rootView, validUntilStart, validUntilEnd ?: validUntilStart)
                }

                validUntilStartLayout.isSelected -> {
                    updateValidUntilPicker(rootView, null, validUntilStart)
                }
            }
        }
    }

    /**
     * The work runs 200 ms later on the view's thread. validUntilStart and validUntilEnd are read
     * when it runs, not when it is posted. If selectDate is null, today's date is selected. When
     * both ends are set, the range selection replaces the single-date selection.
     */
    private fun updateValidUntilPicker(rootView: View, minDate: Date?, selectDate: Date?) {
        rootView.postDelayed({
            with(binding.validUntilDatePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                if (validUntilStart != null && validUntilEnd != null) {
                    select(validUntilStart!!, validUntilEnd!!)
                }
            }
        }, 200L)
    }

    /**
     * Every change to a valid-until date passes through here, which keeps the submit state in step
     * with the dates shown.
     */
    private fun updateValidUntilDates(rootView: View) {
        with(binding) {
            fromValidUntil.text = validUntilStart?.run { DateUtil.format(this) } ?: ""
            toValidUntil.text = validUntilEnd?.run { DateUtil.format(this) } ?: ""
            updateSubmitState()
        }
    }

    /**
     * Same flow as toggleValidUntilDateSelectionView, using the birth date targets, dates and
     * picker.
     */
    private fun toggleBirthDateSelectionView(rootView: View) {
        with(binding) {
            birthDatePicker.visibility = if (birthDateStartLayout.isSelected || birthDateEndLayout.isSelected) View.VISIBLE else View.GONE
            updateBirthDates(rootView)
            when {
                birthDateEndLayout.isSelected -> {
                    updateBirthDatePicker(rootView, birthDateStart, birthDateEnd ?: birthDateStart)
                }

                birthDateStartLayout.isSelected -> {
                    updateBirthDatePicker(rootView, null, birthDateStart)
                }
            }
        }
    }

    /**
     * Same as updateValidUntilPicker, but reads the birth dates when the delayed work runs.
     */
    private fun updateBirthDatePicker(rootView: View, minDate: Date?, selectDate: Date?) {
        rootView.postDelayed({
            with(binding.birthDatePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                if (birthDateStart != null && birthDateEnd != null) {
                    select(birthDateStart!!, birthDateEnd!!)
                }
            }
        }, 200L)
    }

    /**
     * Every change to a birth date passes through here, so the submit state is recomputed after
     * each one.
     */
    private fun updateBirthDates(rootView: View) {
        with(binding) {
            fromBirthDate.text = birthDateStart?.run { DateUtil.format(this) } ?: ""
            toBirthDate.text = birthDateEnd?.run { DateUtil.format(this) } ?: ""
            updateSubmitState()
        }
    }

    // Submit stays enabled while either end of a range is empty. With both ends set, it is enabled
    // only when DateUtil.isAhead says the end is ahead of the start, in both ranges.
    private fun updateSubmitState() {
        // When eventListener is null, the validity result is computed but not delivered anywhere.
        eventListener?.updateSubmitButtonState(
            isRangeValid(validUntilStart, validUntilEnd) && isRangeValid(birthDateStart, birthDateEnd)
        )
    }
}
