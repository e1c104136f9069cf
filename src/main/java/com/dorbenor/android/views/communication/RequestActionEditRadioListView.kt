/*
 * Renders a dynamic attribute's VALID_VALUES constraint as a radio group with one button per valid
 * value, and reports the checked button's text to the event listener. bind builds the buttons
 * through updateDynamicValueType, checks the button at the position of the incoming value, and
 * only then attaches the change listener. setResult re-applies a value later; when it rebuilds the
 * type, it detaches the listener first, so neither the rebuild nor the check it applies reaches
 * the listener. displayViolations switches between error styling and warning text, and
 * removeViolations undoes both.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionRadioListViewBinding
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.extensions.setReadOnlyState
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.layouts.branded.BrandedRadioButton
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.validation.Violation

/**
 * value is the initial selection and may arrive wrapped in a ValueAttribute.
 */
class RequestActionEditRadioListView<T>(
    context: Context,
    private val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val value: T?,
    pathToAttribute: List<String>
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute) {

    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this view.
     */
    private val binding =
        LayoutRequestActionRadioListViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Looked up by id in init; it must be set before updateDynamicValueType runs, because that
     * method clears and refills it.
     */
    private lateinit var radioGroup: RadioGroup
    /**
     * Stays null until a VALID_VALUES constraint is found. Each value's position in this set
     * equals its button's child index, because the buttons are added in the set's iteration order.
     */
    private var validValues: Set<String>? = null


    init {
        binding.root.apply {
            radioGroup = this.findViewById(R.id.radio_group)
        }

        binding.errorIndicator.background =
            getErrorIndicatorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))

        // The helper view keeps its default warning color when there is no company.
        company?.let { binding.inputHelperView.setWarningColor(it.getCompanyWarningColor()) }
    }

    override fun bind() {
        updateDynamicValueType(dynamicValueType)

        if (value != null) {
            // Unwraps a ValueAttribute so the raw value can be compared with the valid value
            // strings.
            val currentValue = if (value is ValueAttribute<*>) {
                value.value
            } else {
                value
            }

            // With valid values {"Low", "High"} and value "High", indexOf returns 1 and the second
            // button is checked. A missing value (-1) or a null set leaves every button unchecked.
            validValues?.indexOf(currentValue).let {
                if (it != null && it >= 0) {
                    binding.radioGroup.getChildAt(it)?.let { (it as RadioButton).isChecked = true }
                }
            }
        }
        // Attached after the initial check, so pre-selecting a value does not emit
        // onInputValueChanged.
        addCheckedChangeListener()
    }

    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>){
        tag = dynamicValueType
        binding.tvHelperText.let {
            it.visibility = if (dynamicValueType.helpText != null) View.VISIBLE else View.GONE
            it.text = dynamicValueType.helpText ?: ""
        }
        // Clears helper text left over from earlier violations.
        binding.inputHelperView.setHelperText("")
        binding.headerTxt.text = dynamicValueType.getFieldDescWithIndicator()
        val validValues: DynamicAttributeConstraint? = dynamicValueType.constraints.find { it.constraintType == ConstraintType.VALID_VALUES }
        // Drops the previous buttons, and with them any checked state, before the rebuild.
        radioGroup.removeAllViews()

        // Assumes that a constraint with type VALID_VALUES is a DynAttrValidValues. Converting to
        // a set collapses duplicate values.
        validValues?.let {
            (validValues as DynAttrValidValues).validValues.toSet().also { validValues ->
                this.validValues = validValues
                for (value in validValues) {
                    val radioButton = BrandedRadioButton(context).apply {
                        setButtonDrawable(R.drawable.checkbox_selector)
                        text = value
                        setPadding(getIntPxForDp(4f), 0, 0, 0)
                    }
                    radioGroup.addView(radioButton)
                }
            }
        }
        // Runs after the buttons are added, so the per-child loop in setReadOnlyState covers the
        // new buttons.
        setReadOnlyState(dynamicValueType.readOnly)

        binding.radioGroupContainer.visibility = if (dynamicValueType.hidden) View.GONE else View.VISIBLE

    }

    fun addCheckedChangeListener(){
        // Also fires when clearCheck runs while attached; getValue then returns null.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            clearCurrentFocus()
            eventListener?.onInputValueChanged(
                dynamicValueType,
                getValue(),
                true
            )
            removeViolations()
        }
    }

    fun removeCheckedChangeListener(){
        radioGroup.setOnCheckedChangeListener(null)

    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        with(binding) {
            radioGroup.setReadOnly(isReadOnly)
            // Each button gets read-only state individually, as well as the group.
            for (i in 0 until radioGroup.childCount) {
                (radioGroup.getChildAt(i)as? CompoundButton)?.setReadOnlyState(isReadOnly)
            }
        }
    }

    override fun getHintView()=binding.ivHint


    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            false
        )
    }

    override fun displayViolations(violations: List<Violation>) {
        getViolationMessage(violations)?.let {
            with(binding) {
                // Any Error takes precedence. When errors are absent but the severities are not
                // all Warning, the styling is left unchanged.
                if (violations.any { it.severity == ConstraintSeverity.Error }) {
                    inputHelperView.setErrorText(it)
                    errorIndicator.visibility = View.VISIBLE
                    radioGroupContainer.background = getErrorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
                    // The 2dp padding makes room for the indicator; removeViolations resets it to
                    // 0.
                    headerTxt.setPadding(getIntPxForDp(2f), 0, 0, 0)
                    radioGroup.setPadding(getIntPxForDp(2f), 0, 0, 0)
                } else if (violations.all { it.severity == ConstraintSeverity.Warning }) {
                    inputHelperView.setWarningText(it)
                    errorIndicator.visibility = View.GONE
                    radioGroupContainer.background = null
                }
            }
        }
    }

    override fun setResult(value: Any?, dynamicValueType: DynamicValueType<*>, updateDynamicType: Boolean) {
        if(updateDynamicType){
            this.dynamicValueType = dynamicValueType as DynamicValueType<out T>
            removeCheckedChangeListener()
            updateDynamicValueType(dynamicValueType)
        }
        if (value!=null) {
            val currentValue = if (value is ValueAttribute<*>) {
                value.value
            } else {
                value
            }
            // Unlike bind, a value missing from the set (indexOf -1, e.g. "Medium") clears the
            // current check. A null set changes nothing.
            validValues?.indexOf(currentValue).let {
                if (it != null) {
                    if (it >= 0) {
                        binding.radioGroup.getChildAt(it)?.let { (it as RadioButton).isChecked = true }
                    } else {
                        binding.radioGroup.clearCheck()
                    }
                }
            }
        } else{
            binding.radioGroup.clearCheck()
        }
        // The listener is re-attached only when this call detached it.
        if(updateDynamicType) addCheckedChangeListener()
    }

    override fun getValue(): T? {
        return with(binding.radioGroup) {
            // A checkedRadioButtonId of -1 means no button is checked. Otherwise the button's text
            // is returned, which is the valid value it was created from.
            if (checkedRadioButtonId != -1) findViewById<RadioButton>(checkedRadioButtonId).text as? T
            else null
        }
    }

    override fun removeViolations() {
        with(binding) {
            inputHelperView.removeError()
            inputHelperView.removeWarning()
            errorIndicator.visibility = View.GONE
            radioGroupContainer.background = null
            headerTxt.setPadding(0, 0, 0, 0)
            radioGroup.setPadding(0, 0, 0, 0)
        }
    }

}
