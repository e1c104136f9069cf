/*
 * Lets the user pick one value for a dynamic value type that has a VALID_VALUES constraint. The
 * spinner adapter holds a blank entry at position 0, followed by the valid values in their set
 * order. A stored value at index i is therefore shown at position i + 1, and getValue maps the
 * blank entry to null. Two flags decide which selection callbacks count: hasUserInteracted is set
 * by touches and cleared before every programmatic selection, and isFirstSelectionSkipped ignores
 * the first callback after each new adapter. bind must run before the view is used, because it
 * builds the adapter, applies the existing value and attaches the selection listener.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionSpinnerBinding
import com.dorbenor.android.utils.extensions.companyWarningColor
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.layouts.branded.BrandedSpinner
import com.dorbenor.android.views.layouts.helper.CheckboxRecyclerViewAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.fieldDescWithIndicator
import com.dorbenor.sync.R

import fr.ganfra.materialspinner.MaterialSpinner

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.validation.Violation

/**
 * Input field that lets the user pick one of the valid values of a dynamic value type from a spinner.
 */
class RequestActionEditSpinnerView<T>(
    context: Context,
    private val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val existingValue: T?,
    pathToAttribute: List<String>,
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute), CheckboxRecyclerViewAdapter.EventListener {

    private val binding: LayoutRequestActionSpinnerBinding =
        LayoutRequestActionSpinnerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set only by a touch on the spinner, and reset to false in bind and setResult before they
     * select a value themselves, so that those selections are not reported as user edits.
     */
    private var hasUserInteracted = false
    /**
     * Stays false until the first onItemSelected after an adapter is attached;
     * updateDynamicValueType resets it whenever it replaces the adapter.
     */
    private var isFirstSelectionSkipped = false
    /**
     * Stays null until a type with a VALID_VALUES constraint is applied; bind uses it to turn the
     * existing value into a spinner position.
     */
    private var validValues: Set<String>? = null

    init {
        binding.root.findViewById<MaterialSpinner>(R.id.spinner).apply {
            // Returns false so the touch is not consumed and the spinner still opens normally.
            setOnTouchListener { _, _ ->
                hasUserInteracted = true
                false
            }
            company?.let {
                binding.inputHelperView.setWarningColor(company.companyWarningColor)
            }
            // Width is only known after layout, so the drop-down width is copied once and the
            // listener then removes itself so that later layouts leave it alone.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    dropDownWidth = width
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    /**
     * updateDynamicValueType runs first so that validValues and the adapter exist before bind
     * computes the position of the existing value.
     */
    override fun bind() {
        updateDynamicValueType(dynamicValueType)
        binding.spinner.hideFloatingLabel()
        company?.let {
            binding.spinner.setHighlightColor(company.primaryColor)
        }
        binding.spinner.setOnSpinnerEventsListener(object : BrandedSpinner.OnSpinnerEventsListener {

            override fun onSpinnerOpened(spinner: Spinner?) {
                // The safe cast skips keyboard and focus handling when the context is not an
                // Activity.
                val activity = context as? Activity
                activity?.let {
                    activity.hideSoftKeyboard()
                    activity.currentFocus?.takeIf { it.hasFocus() && it is EditText }?.let {
                        // Hand the focus over to the spinner container before clearing it on the text field
                        binding.spinnerContainer.requestFocus()
                        it.clearFocus()
                    }
                }
            }

            override fun onSpinnerClosed(spinner: Spinner?) {}
        })
        existingValue?.also {
            hasUserInteracted = false
            val selected = if (it is ValueAttribute<*>) it.value else it
            // With validValues {"A","B","C"} and existing value "B", indexOf gives 1 and the
            // position is 2 in ["", "A", "B", "C"]; a value that is not found, or a null
            // validValues, gives -1 + 1 = 0, which is the blank entry.
            val position = (validValues?.indexOf(selected) ?: -1) + 1
            binding.spinner.setSelection(position)
            // The cast requires the selected value to be a String.
            binding.tvSpinnerItem.text = selected as String
        }
        binding.spinner.onItemSelectedListener = onItemSelectedListener
    }

    private val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(parent: AdapterView<*>?) {
            binding.tvSpinnerItem.text = ""
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The first callback after an adapter is attached is always skipped, and later ones
            // are reported only after a touch; a selection made by setResult therefore reaches the
            // listener without being forwarded.
            if (isFirstSelectionSkipped && hasUserInteracted) {
                eventListener?.onInputValueChanged(
                    dynamicValueType,
                    getValue(),
                    true,
                )
                // getValue returns null for the blank entry, so the label shows an empty string.
                binding.tvSpinnerItem.text = (getValue() ?: "") as String
            }
            isFirstSelectionSkipped = true
            // Runs for every selection, skipped ones included, so any change of selection clears
            // the shown violations.
            removeViolations()
        }
    }

    /**
     * Used by bind and by setResult; a type without a VALID_VALUES constraint keeps the previous
     * adapter and validValues.
     */
    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        tag = dynamicValueType
        binding.inputHelperView.setHelperText(dynamicValueType.helpText ?: "")
        binding.hintTextView.text = dynamicValueType.fieldDescWithIndicator
        dynamicValueType.constraints.firstOrNull {
            it.constraintType == ConstraintType.VALID_VALUES
        }?.also {
            // toSet removes duplicates and keeps first-seen order, so adapter positions match the
            // indexOf lookup in bind.
            val validValues = (it as DynAttrValidValues).validValues.toSet()
            this@RequestActionEditSpinnerView.validValues = validValues
            val adapter = ArrayList<String>().apply {
                // The leading blank entry stands for "no value".
                add("")
                addAll(validValues)
            }.toList()
            // A new adapter produces a fresh initial selection callback, which must be ignored
            // again.
            isFirstSelectionSkipped = false
            binding.spinner.adapter = ArrayAdapter(
                context,
                com.dorbenor.android.simpleimport.R.layout.layout_request_action_spinner_view_item,
                adapter,
            )
        }
        setReadOnlyState(dynamicValueType.readOnly)
        binding.panel.visibility = if (dynamicValueType.hidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun setReadOnlyState(isReadOnly: Boolean) = with(binding) {
        ivLock.visibility = if (isReadOnly) View.VISIBLE else View.GONE
        spinner.isEnabled = !isReadOnly
        panel.setReadOnly(isReadOnly)
    }

    override fun getHintView(): ImageView = binding.ivHint

    /**
     * Ignores index and checked and reports the spinner's current value.
     */
    override fun onCheckChanged(index: Int, checked: Boolean) {
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            true,
        )
    }

    /**
     * Requires the context to be an Activity; the change is reported with false, whereas user
     * selections pass true.
     */
    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        eventListener?.onInputValueChanged(
            dynamicValueType,
            getValue(),
            false,
        )
    }

    /**
     * Nothing changes when getViolationMessage returns null. Any Error gives red error styling.
     * Warning styling applies only when every violation is a Warning, so a mix without an Error
     * leaves the styling unchanged.
     */
    override fun displayViolations(violations : List<Violation>) {
        getViolationMessage(violations)?.also { violationMessage ->
            if (violations.any { violation -> violation.severity == ConstraintSeverity.Error }) {
                binding.inputHelperView.setErrorText(violationMessage)
                val color = ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.violation_indicator_red)
                binding.hintTextView.setTextColor(color)
                binding.spinnerContainer.background =
                    getErrorBackground(com.dorbenor.android.simpleimport.R.color.violation_indicator_red)
            } else if (violations.all { violation -> violation.severity == ConstraintSeverity.Warning }) {
                binding.inputHelperView.setWarningText(violationMessage)
                binding.hintTextView.setTextColor(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.dark_alpha_87))
                binding.spinnerContainer.background = null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setResult(
        value: Any?,
        dynamicValueType: DynamicValueType<*>,
        updateDynamicType: Boolean,
    ) {
        // The listener is detached while the type changes, so that replacing the adapter and
        // selecting a value cannot trigger it.
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<out T>
            binding.spinner.onItemSelectedListener = null
            updateDynamicValueType(dynamicValueType)
        }
        // Cleared even when the listener stays attached, so the selection below is not reported as
        // a user edit.
        hasUserInteracted = false
        if (value != null) {
            val selected = if (value is ValueAttribute<*>) value.value else value
            binding.spinner.setSelectedItem(selected)
            binding.tvSpinnerItem.text = selected as String
        } else {
            // A null value selects the blank leading entry.
            binding.spinner.setSelectedItem("")
            binding.tvSpinnerItem.text = ""
        }
        if (updateDynamicType) {
            binding.spinner.onItemSelectedListener = onItemSelectedListener
        }
    }

    /**
     * The cast is unchecked, so a type mismatch only appears where a caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T? =
        if (binding.spinner.selectedItem == "")
            null
        else
            binding.spinner.selectedItem as T?

    override fun removeViolations() {
        // Restores the normal hint colour and background after any error or warning styling.
        binding.inputHelperView.removeError()
        binding.inputHelperView.removeWarning()
        binding.hintTextView.setTextColor(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.dark_alpha_87))
        binding.spinnerContainer.background =
            ResourceHelper.getDrawable(com.dorbenor.android.simpleimport.R.drawable.dorbenor_edit_text_bg_normal)
    }
}
