/*
 * Shows a single decimal amount field for a composed amount type in a request action form, and
 * converts between its text and an Amount. The constructor sets the field's input filter,
 * formatting watcher, label, hint and a default euro suffix. bind() fills the text and suffix from
 * the initial value and adds a maximum-amount help text, and setValue() repeats that fill for
 * later values. Each text change, including text set by bind() or setValue(), is read back through
 * getValue() and reported to eventListener.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.dorbenor.android.core.extension.removeNumberFormat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionAmountItemBinding
import com.dorbenor.android.utils.ThousandTextWatcher
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.views.dynamicattributes.ValidationHelper
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import com.dorbenor.shared.clients.extensions.isMandatory

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMax
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class RequestActionEditAmountView(
        context: Context,
        private val company: Company?,
        private val fieldDescription: String?,
        dynamicCompositionType: DynamicCompositionType<*>,
        pathToAttribute: List<String>,
        private val value: ComposedAttribute? = null,
        private val i18NHelper: I18NHelper,
        val actionTaskHelper: ExtendedActionTaskHelper,
        val requestedAction: RequestedAction
) : RequestActionComposedTypeView(context, dynamicCompositionType, pathToAttribute), MayContainEditText
{
    // Default-locale symbols captured once at construction; bind(), setValue() and getValue() all
    // use them, so the displayed number and the parsed number agree on decimal and grouping
    // characters.
    private val decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault())
    private val binding = LayoutRequestActionAmountItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.apply {
            val tvFieldDescription = findViewById<TextView>(R.id.description_txt)
            with(findViewById<DorbenorEditText>(R.id.value_txt)) {
                // Only digits and the default locale's decimal separator can be typed, for example
                // ',' or '.' depending on the locale.
                keyListener = DigitsKeyListener.getInstance("0123456789${DecimalFormatSymbols(Locale.getDefault()).decimalSeparator}")
                addTextChangedListener(object: ThousandTextWatcher(binding.valueTxt, Locale.getDefault()) {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        super.onTextChanged(s, start, before, count)
                        // Runs after the watcher's own handling, so every change, programmatic
                        // setText calls included, is parsed via getValue() and reported with the
                        // flag true.
                        eventListener?.onInputValueChanged(dynamicCompositionType, this@RequestActionEditAmountView.getValue(), true)
                    }
                }) 
                // A description configured for this requested action's key takes precedence over
                // the type's own description.
                val desc = actionTaskHelper.getFieldDescription(requestedAction.key) ?: dynamicCompositionType.getFieldDescWithIndicator()
                tvFieldDescription.text = desc
                // Mandatory types get a trailing marker, e.g. "Amount" becomes "Amount *".
                val fieldDescText = if (dynamicCompositionType.isMandatory()) {
                    "$desc *"
                } else {
                    desc
                }

                binding.valueContainer.setLabelText(fieldDescText)

                binding.valueContainer.setLabelText(dynamicCompositionType.composingTypes[0].getFieldDescWithIndicator())

                hint = "0.0"

                // Euro is only the starting suffix; bind() and setValue() replace it with the
                // value's own currency symbol when one is present.
                setSuffix(Currency.EURO.currencySymbol)

                setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                imeOptions = EditorInfo.IME_ACTION_NEXT
                setMaxLines(1)
            }
        }
    }

    override fun bind() {
        tag = dynamicCompositionType
        value?.run {
            val jsonSchema = AmountSchema
            // The value may be the amount itself or a wrapper that holds it under
            // dynamicCompositionType; a missing VALUE entry selects the nested lookup, which may
            // also return null, in which case nothing is filled.
            val amount = if (get(jsonSchema.VALUE) == null) { get(dynamicCompositionType) } else this
            // The pattern forces two decimals and grouping, e.g. 1234.5 becomes "1,234.50" with
            // English symbols; the integer part is optional, so 0.5 shows as ".50".
            amount?.get(jsonSchema.VALUE)?.let { value: Double ->
                binding.valueTxt.setText(DecimalFormat("#,###.00", decimalFormatSymbols).format(value))
            }
            amount?.get(jsonSchema.CURRENCY)?.run {
                binding.valueTxt.setSuffix(currencySymbol)
            }
        }

        // The help text comes from the first composing type's DynAttrMax constraint and always
        // names the euro symbol; without such a constraint no help text is set.
        dynamicCompositionType.composingTypes.first().getMaxAmountViaConstraint()?.let {  maxAmount ->
            binding.valueContainer.setHelpText(String.format(ResourceHelper.get(R.string.max_amount_format), maxAmount.toString(), Currency.EURO.currencySymbol))
        }
    }

    override fun setReadOnlyState(isReadOnly: Boolean)
    {
        binding.valueContainer.setReadOnly(isReadOnly)
    }

    // Only ComposedAttribute values are applied, with the same unwrapping and formatting as
    // bind(); any other value leaves the current text and suffix untouched.
    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        if (value is ComposedAttribute) {
            val jsonSchema = AmountSchema
            val amount = if (value.get(jsonSchema.VALUE) == null) {
                value.get(dynamicCompositionType)
            } else value
            amount?.get(jsonSchema.VALUE)?.let {
                binding.valueTxt.setText(DecimalFormat("#,###.00", decimalFormatSymbols).format(it))
            }
            amount?.get(jsonSchema.CURRENCY)?.run {
                binding.valueTxt.setSuffix(currencySymbol)
            }
        }
    }

    override fun displayViolations(violations: List<Violation>) {
        // An empty list leaves any errors already shown in place; they are cleared only through
        // hideGroupViolation().
        if (violations.isNotEmpty()) {
            binding.valueContainer.displayViolations(violations)
            binding.valueContainer.requestLayout()
            binding.valueContainer.postInvalidate()
        }
    }

    override fun getValue(): ComposedAttribute?
    {
        val valueText = binding.valueTxt.text

        // Blank or whitespace-only text yields null, meaning no amount was entered.
        if(valueText.trim().isNotEmpty())
        {
            // Number formatting is stripped using the same symbols used for display before
            // parsing; if parseValidDouble returns null, the result is still an Amount, just with
            // a null value.
            val amount = ValidationHelper.INSTANCE.parseValidDouble(binding.valueTxt.text.trim().toString().removeNumberFormat(decimalFormatSymbols))
            // The currency is always euro here, whatever suffix bind() or setValue() displayed.
            return Amount(value = amount?.toDouble(), currency = Currency.EURO)
        }
        return null
    }

    override fun getLastEditText(): DorbenorEditText
    {
        return binding.valueTxt
    }

    override fun hideGroupViolation() {
        binding.valueContainer.removeError()
    }

    override fun getHintView(): ImageView? {
        return binding.valueContainer.hintView
    }

    // This view has no child views to search, so only an exact match of its own path returns a
    // result.
    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        return if (dynamicTypePath == path) {
            this
        } else {
            return null
        }
    }

    // Returns decimalMax of the first DynAttrMax constraint, or null when the type has none.
    fun DynamicType<*>.getMaxAmountViaConstraint(): Double? {
        return this.constraints.find { it is DynAttrMax }?.let { (it as DynAttrMax).decimalMax }
    }
}
