/*
 * Edits a time value through valueContainer, which owns the time display, the selection and the
 * violation styling. Incoming values of several shapes are normalised to Time by getExistingTime,
 * both at construction (as the default time) and in bind and setResult (as the selected time). The
 * container reports selections and removals through onTimeSelected and onTimeSelectionRemoved, and
 * each one is forwarded to eventListener with the value read back from the container. setResult
 * can swap in a new type before it applies the value.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.view.isVisible

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionTimeDialogItemBinding
import com.dorbenor.android.utils.extensions.companyWarningColor
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.layouts.MaterialTimePickerDialog
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.fieldDescWithIndicator
import com.soywiz.klock.Time

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.utils.TimeUtil
import io.dorbenor.shared.validation.Violation

/**
 * Input field for a time value, shown through an HourMinuteTimeSelectionView.
 */
class RequestActionEditTimeDialogView<T>(
    context: Context,
    private val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val existingValue: T?,
    pathToAttribute: List<String>,
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute), MaterialTimePickerDialog.OnTimeChangedListener {

    private val binding: LayoutRequestActionTimeDialogItemBinding =
        LayoutRequestActionTimeDialogItemBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * The default time and the listener are set during construction, before bind applies the
     * label, the read-only state and the selected time.
     */
    init {
        binding.valueContainer.setDefaultTime(getTimeToDisplay(existingValue))
        binding.valueContainer.onTimeChangedListener = this
    }

    override fun bind() {
        updateDynamicValueType(dynamicValueType)
        binding.valueContainer.setSelectedTime(getExistingTime(existingValue))
        // Falls back to the warning_color resource when there is no company.
        binding.valueContainer.warningColor =
            company?.companyWarningColor ?: ResourceHelper.getColor(R.color.warning_color)
    }

    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        tag = dynamicValueType
        binding.valueContainer.setHelpText(dynamicValueType.helpText)
        binding.valueContainer.setLabelText(dynamicValueType.fieldDescWithIndicator)
        setReadOnlyState(dynamicValueType.readOnly)
        binding.valueContainer.isVisible = !dynamicValueType.hidden
    }

    override fun setReadOnlyState(isReadOnly: Boolean) = with(binding) {
        // Reads the field dynamicValueType rather than the parameter; setResult assigns the field
        // before calling updateDynamicValueType, so the hint check uses the new type. Read-only
        // TABLE_CALCULATION_FIELD fields stay read-only but are not shown as disabled.
        valueContainer.setAsDisabled(isReadOnly && !dynamicValueType.displayHints.contains("TABLE_CALCULATION_FIELD"))
        valueContainer.setReadOnly(isReadOnly)
    }

    override fun getHintView(): ImageView = binding.valueContainer.getHintView()

    /**
     * The time argument is ignored; getValue reads the selection back from the container.
     */
    override fun onTimeSelected(time: Time) {
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            true
        )
    }

    override fun onTimeSelectionRemoved() {
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            true
        )
    }

    /**
     * Gives the same result as getExistingTime, which also returns null for null.
     */
    fun getTimeToDisplay(existingValue: Any?) =
        if (existingValue != null) getExistingTime(existingValue) else null

    fun getExistingTime(existingValue: Any?): Time? =
        when {
            existingValue == null -> {
                null
            }
            // A ValueAttribute wrapping something other than a Time falls through to the else
            // branch and yields null.
            existingValue is ValueAttribute<*> && existingValue.value is Time -> {
                existingValue.value as Time
            }
            existingValue is Time -> {
                existingValue
            }
            // Blank or whitespace-only strings are not parsed and give null.
            existingValue is String && existingValue.trim().isNotEmpty() -> {
                TimeUtil.parseTimeString(existingValue)
            }
            else -> {
                null
            }
        }

    /**
     * Requires the context to be an Activity; the value is reported with false, whereas user
     * changes pass true.
     */
    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            false
        )
    }

    override fun displayViolations(violations: List<Violation>) {
        binding.valueContainer.displayViolations(violations)
    }

    @Suppress("UNCHECKED_CAST")
    override fun setResult(
        value: Any?,
        dynamicValueType: DynamicValueType<*>,
        updateDynamicType: Boolean
    ) {
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<out T>
            updateDynamicValueType(dynamicValueType)
        }
        // A null or unsupported value passes null to setSelectedTime.
        binding.valueContainer.setSelectedTime(getExistingTime(value))
    }

    override fun getValue(): T? {
        @Suppress("UNCHECKED_CAST")
        return binding.valueContainer?.getSelectedTime() as T?
    }

    override fun removeViolations() {
        binding.valueContainer.removeError()
        // Passing an empty list also resets any warning styling that displayViolations applied.
        binding.valueContainer.displayViolations(emptyList())
    }
}
