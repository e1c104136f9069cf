/*
 * Shows an image field of a requested action, taking the URL and optional width and height in dp
 * from the current multimedia type. loadImage casts that type to DynamicImageType, so it must stay
 * an image type. bind() applies the type's read-only and hidden flags and loads the image.
 * setResult ignores its value argument and only reacts when asked to update the type. Violations
 * are not displayed.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.core.view.isVisible

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionImageViewBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.loadScaled
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicImageType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.shared.validation.Violation

internal class RequestActionEditMultimediaImageView(
    context: Context,
    private val company: Company?,
    private val fieldDescription: String?,
    dynamicType: DynamicImageType,
    value: Any?,
    pathToAttribute: List<String>
) : RequestActionEditMultimediaTypeView(context, dynamicType, value, pathToAttribute) {

    private val binding = LayoutRequestActionImageViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Supplies the hint icon view to the base class.
     */
    override fun getHintView(): ImageView = binding.ivHint

    override fun bind() {
        updateDynamicType(dynamicMultimediaType)
        loadImage()
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.ivValue.setReadOnly(isReadOnly)
    }

    override fun setResult(value: Any?, dynamicType: DynamicMultimediaType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            // The equality check skips reloading when the same type arrives again, while
            // updateDynamicType below still refreshes the flags.
            if (dynamicMultimediaType != dynamicType) {
                dynamicMultimediaType = dynamicType
                loadImage()
            }
            this.updateDynamicType(dynamicType)
        }
    }

    override fun displayViolations(violations: List<Violation>) {
        // Images show no violations
    }

    /**
     * Keeps the type as the view tag, applies its read-only flag and hides the whole container
     * when the type is hidden.
     */
    fun updateDynamicType(dynamicType: DynamicMultimediaType<*>) {
        tag = dynamicType
        setReadOnlyState(dynamicType.readOnly)
        binding.imageViewContainer.isVisible = !dynamicType.hidden
    }

    fun loadImage() {
        val url = (dynamicMultimediaType as DynamicImageType).url

        val height = (dynamicMultimediaType as DynamicImageType).height

        val width = (dynamicMultimediaType as DynamicImageType).width

        // Width and height are truncated to whole dp and then converted to px, so 120.7 becomes
        // 120 dp; a missing dimension is passed as null, and icon_image is the drawable resource
        // passed alongside the URL.
        binding.ivValue.loadScaled(
            url,
            R.drawable.icon_image,
            width?.let { it.toInt().getIntPxForDp() },
            height?.let { it.toInt().getIntPxForDp() }
        )
    }
}
