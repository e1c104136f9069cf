/*
 * Edits a dynamic attribute as a list of checkboxes whose choices come from the type's
 * VALID_VALUES constraint. updateDynamicValueType builds a CheckboxRecyclerViewAdapter over those
 * choices, and bind and setResult then push the selection into it as a set of strings. A
 * ListAttribute, a List or a single value is accepted. Each checkbox toggle comes back through
 * onCheckChanged, which reports the whole selection to eventListener and clears shown violations.
 * getValue reads the selection back from the adapter. displayViolations applies error styling or
 * warning text, and removeViolations undoes both.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionCheckboxListViewBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.layouts.helper.CheckboxRecyclerViewAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.validation.Violation

class RequestActionEditCheckboxListView<T>(
    context: Context,
    val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val value: T?,
    pathToAttribute: List<String>
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute), CheckboxRecyclerViewAdapter.EventListener {

    /**
     * Inflating with attachToParent true adds the layout to this view at once, so the binding's
     * views can be used in init.
     */
    val binding = LayoutRequestActionCheckboxListViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var checkboxRecyclerView: RecyclerView
    private var adapter: CheckboxRecyclerViewAdapter? = null
    /**
     * Set only when the type carries a VALID_VALUES constraint; without one, adapter stays null
     * and every adapter?. call below does nothing.
     */
    private var validValues: Set<String>? = null

    init {
        checkboxRecyclerView = binding.checkboxRv
        binding.errorIndicator.background = getErrorIndicatorBackground(
            ResourceHelper.getColor(
                R.color.violation_indicator_red
            )
        )
        // With no company, inputHelperView keeps whatever warning colour it already has.
        if (company != null) {
            binding.inputHelperView.setWarningColor(getCompanyWarningColor(company))
        }
    }

    /**
     * updateDynamicValueType must run first so the adapter exists before the stored value is
     * pushed into it.
     */
    override fun bind() {
        updateDynamicValueType(dynamicValueType)
        if (value != null) {
            // A ListAttribute gives its inner list, a List is used as is, and any other value is
            // wrapped, so "A" becomes ["A"]; the casts are unchecked and assume string elements.
            val list: List<String> = when (value) {
                is ListAttribute<*> -> value.value as List<String>
                is List<*> -> value as List<String>
                else -> listOf(value) as List<String>
            }
            adapter?.notifySelectionChanged(list.toSet())
        }
    }

    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        tag = dynamicValueType
        // Only the first VALID_VALUES constraint is used, and each call replaces the adapter, so
        // the old selection is lost until setResult or bind pushes a value again.
        dynamicValueType.constraints.firstOrNull { it.constraintType == ConstraintType.VALID_VALUES }?.let {
            validValues = (it as DynAttrValidValues).validValues.toSet()
            adapter = CheckboxRecyclerViewAdapter(validValues!!, null, this)
            checkboxRecyclerView.layoutManager = LinearLayoutManager(context)
            checkboxRecyclerView.adapter = adapter
        }

        binding.headerTxt.text = dynamicValueType.getFieldDescWithIndicator()
        // With no help text the helper line is hidden and its text is set to an empty string.
        if (dynamicValueType.helpText != null) {
            binding.tvHelperText.visibility = VISIBLE
        } else {
            binding.tvHelperText.visibility = GONE
        }
        binding.tvHelperText.text = dynamicValueType.helpText ?: ""
        binding.inputHelperView.setHelperText("")
        setReadOnlyState(dynamicValueType.readOnly)
        binding.checkBoxesContainer.visibility = if (dynamicValueType.hidden) GONE else VISIBLE

    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.checkboxRv.setReadOnly(isReadOnly)
    }

    /**
     * Reports the full current selection rather than the single toggled item, with true as the
     * third argument, then clears any violation styling.
     */
    override fun onCheckChanged(index: Int, checked: Boolean) {
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
        removeViolations()
    }

    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        // Same report as a checkbox change, but with false as the third argument.
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), false)
    }

    /**
     * A null message leaves the view unchanged. Any Error severity wins and gives error styling.
     * Warning text is shown only when every violation is a Warning.
     */
    override fun displayViolations(violations: List<Violation>) {
        val msg = getViolationMessage(violations)
        if (msg != null) {
            if (violations.any { it.severity == ConstraintSeverity.Error }) {
                binding.inputHelperView.setErrorText(msg)
                binding.errorIndicator.visibility = VISIBLE
                binding.checkBoxesContainer.background = getErrorBackground(
                    ResourceHelper.getColor(
                        R.color.violation_indicator_red
                    )
                )
                // The 2dp left inset on header, list and helper text is reset to 0 by
                // removeViolations.
                binding.headerTxt.setPadding(2f.getIntPxForDp(), 0, 0, 0)
                binding.checkboxRv.setPadding(2f.getIntPxForDp(), 0, 0, 0)
                binding.tvHelperText.setPadding(2f.getIntPxForDp(), 0, 0, 0)
            } else if (violations.all { it.severity == ConstraintSeverity.Warning }) {
                binding.inputHelperView.setWarningText(msg)
                binding.errorIndicator.visibility = GONE
                binding.checkBoxesContainer.background = null
            }
        }
    }

    override fun setResult(
        value: Any?,
        dynamicValueType: DynamicValueType<*>,
        updateDynamicType: Boolean
    ) {
        // The type is replaced and the adapter rebuilt before the selection is pushed, so the new
        // value lands in the new adapter.
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<T>
            updateDynamicValueType(dynamicValueType)
        }
        if (value != null) {
            // Same normalisation as bind; for example the list ["A","A","B"] becomes the set
            // {"A","B"}.
            adapter?.notifySelectionChanged(
                if (value is ListAttribute<*>) {
                    (value.value as List<String>).toSet()
                } else if (value is List<*>)
                    (value as List<String>).toSet()
                else
                    (listOf(value) as List<String>).toSet()
            )
        } else {
            // A null value unchecks every box.
            adapter?.notifySelectionChanged(emptySet<String>())
        }
    }

    override fun getValue(): T? {
        // No adapter or an empty selection both read as null, so unchecking everything clears the
        // value; otherwise the adapter's selection is cast to T.
        return if (adapter?.getSelectedValues().isNullOrEmpty()) null else adapter?.getSelectedValues() as T
    }

    override fun getHintView() = binding.ivHint

    /**
     * Undoes each change the error branch of displayViolations makes: error text, warning text,
     * indicator, background and the 2dp insets.
     */
    override fun removeViolations() {
        binding.inputHelperView.removeError()
        binding.inputHelperView.removeWarning()
        binding.errorIndicator.visibility = GONE
        binding.checkBoxesContainer.background = null
        binding.headerTxt.setPadding(0, 0, 0, 0)
        binding.tvHelperText.setPadding(0, 0, 0, 0)
        binding.checkboxRv.setPadding(0, 0, 0, 0)
    }
}
