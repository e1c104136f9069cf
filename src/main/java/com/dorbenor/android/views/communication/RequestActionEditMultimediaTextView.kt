/*
 * Shows a text attribute whose appearance follows its dynamic type. Both bind() and setResult()
 * send the type through updateDynamicType, which sets the tag, the read-only state, the container
 * visibility and optional colors from display hints, and then fill the text view. bind() takes the
 * text from the DynamicTextType itself, while setResult() takes it from a String value.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionTextViewBinding
import com.dorbenor.android.utils.extensions.setBackgroundColor
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.extensions.setTextColor
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTextType
import io.dorbenor.shared.validation.Violation

class RequestActionEditMultimediaTextView(
    context: Context,
    private val company: Company?,
    private val fieldDescription: String?,
    dynamicType: DynamicTextType,
    value: Any?,
    pathToAttribute: List<String>
) : RequestActionEditMultimediaTypeView(context, dynamicType, value, pathToAttribute) {

    private val binding = LayoutRequestActionTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    override fun bind() {
        updateDynamicType(dynamicMultimediaType)
        binding.txtValue.setBrandedText((dynamicMultimediaType as DynamicTextType).text)
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.txtValue.setReadOnly(isReadOnly)
    }

    override fun setResult(value: Any?, dynamicType: DynamicMultimediaType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            this.dynamicMultimediaType = dynamicType
            updateDynamicType(dynamicType)
        }
        // Non-String values, including null, leave the shown text unchanged.
        if (value is String) {
            binding.txtValue.setBrandedText(value)
        }
    }

    override fun getHintView(): ImageView = binding.ivHint

    private fun updateDynamicType(dynamicType: DynamicMultimediaType<*>) {
        this.tag = dynamicType
        setReadOnlyState(dynamicType.readOnly)
        binding.textViewContainer.visibility = if (!dynamicType.hidden) View.VISIBLE else View.GONE
        // Only the first hint with this prefix counts. substring(11) drops the 11-character
        // "TEXT_COLOR:" prefix, so "TEXT_COLOR:#FF0000" passes "#FF0000" on. When no such hint
        // exists, the current color is left as it is.
        dynamicType.displayHints.firstOrNull { it.startsWith("TEXT_COLOR:") }?.substring(11)?.also {
            binding.txtValue.setTextColor(it)
        }
        // This follows the same pattern with the 17-character "BACKGROUND_COLOR:" prefix, so
        // "BACKGROUND_COLOR:#000000" passes "#000000" on.
        dynamicType.displayHints.firstOrNull { it.startsWith("BACKGROUND_COLOR:") }?.substring(17)?.also {
            binding.txtValue.setBackgroundColor(it)
        }
    }

    override fun displayViolations(violations: List<Violation>) {
        // nop
    }
}
