/*
 * Shows a checkbox for a boolean value type and reports its state through eventListener.
 * updateDynamicValueType() applies the type's tag, helper text, label, read-only flag and
 * visibility. bind() and setResult() set the checked state from a plain Boolean or from a
 * ValueAttribute that wraps one. The checked-change listener is attached only after each
 * programmatic change, so only later changes notify eventListener and clear the violation styling.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionBooleanViewBinding
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.setReadOnlyState
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFormattedFieldDesc

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.validation.Violation

class RequestActionEditBooleanView<T>(
        context: Context,
        private val company: Company?,
        private val fieldDescription: String?,
        dynamicValueType: DynamicValueType<out T>,
        private val value: T? = null,
        pathToAttribute: List<String>
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute) {

    private val binding = LayoutRequestActionBooleanViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var hasUserInteractionHappened = false

    init {
        // The indicator's red background is set once here; displayViolations() and
        // removeViolations() only toggle its visibility.
        binding.errorIndicator.background = getErrorIndicatorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
    }

    override fun bind() {
        updateDynamicValueType(dynamicValueType)
        value?.let {
            if (it is ValueAttribute<*>) {
                // A ValueAttribute is unwrapped to its Boolean; any other value is cast directly.
                binding.valueChk.isChecked = it.value as Boolean
            } else {
                binding.valueChk.isChecked = it as Boolean
            }
            hasUserInteractionHappened = true
        }
        // Attached after the initial state is set, so restoring that state does not notify
        // eventListener.
        setOnCheckedChangeListener()
        binding.valueChk.setOnClickListener {
            hasUserInteractionHappened = true
        }
    }

    fun setOnCheckedChangeListener() {
        binding.valueChk.setOnCheckedChangeListener { _, _ ->
            clearCurrentFocus()
            // A user change clears focus, reports the new value with the flag true and removes any
            // violation being shown.
            eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
            removeViolations()
        }
    }

    fun removeOnCheckedChangeListener() {
        binding.valueChk.setOnCheckedChangeListener(null)
    }

    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        tag = dynamicValueType
        // A null help text becomes an empty string.
        binding.inputHelperView.setHelperText(dynamicValueType.helpText ?: "")
        binding.valueChk.text = dynamicValueType.getFormattedFieldDesc()
        setReadOnlyState(dynamicValueType.readOnly)
        // Hidden types collapse the whole container with GONE, so it takes no space.
        binding.booleanViewContainer.visibility = if (dynamicValueType.hidden) View.GONE else View.VISIBLE
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.valueChk.setReadOnlyState(isReadOnly)
    }

    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        // Reports the current value with the flag false, whereas user changes pass true.
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), false)
    }

    override fun displayViolations(violations: List<Violation>) {
        // Nothing changes when no message comes from the violations; otherwise the helper shows
        // the error, the container gets a red background and the indicator appears.
        getViolationMessage(violations)?.let { error ->
            binding.inputHelperView.setErrorText(error)
            binding.booleanViewContainer.background = getErrorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
            binding.errorIndicator.visibility = VISIBLE
        }
    }

    override fun setResult(value: Any?, dynamicValueType: DynamicValueType<*>, updateDynamicType: Boolean) {
        // When requested, the new type replaces the stored one before its label, helper, read-only
        // and visibility settings are applied again.
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<out T>
            updateDynamicValueType(dynamicValueType)
        }
        // Removed so the programmatic change below neither reports to eventListener nor clears
        // violations; it is attached again at the end.
        removeOnCheckedChangeListener()
        value?.let {
            if (it is ValueAttribute<*>) {
                binding.valueChk.isChecked = it.value as Boolean
            } else {
                binding.valueChk.isChecked = it as Boolean
            }
            hasUserInteractionHappened = true
        } ?: kotlin.run {
            // A null value unchecks the box.
            binding.valueChk.isChecked = false
        }
        setOnCheckedChangeListener()
    }

    override fun getValue(): T? {
        // An unchecked box yields null rather than false; a checked box yields true cast to T.
        if (binding.valueChk.isChecked) {
            return binding.valueChk.isChecked as T
        }
        return null
    }

    override fun getHintView(): ImageView {
        return binding.ivHint
    }

    override public fun removeViolations() {
        // Reverses each of the three changes made by displayViolations().
        binding.inputHelperView.removeError()
        binding.errorIndicator.visibility = GONE
        binding.booleanViewContainer.background = null
    }
}
