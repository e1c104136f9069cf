/*
 * Inline tooltip card built from an image, a title, a description and a background colour
 * resource, with a white right arrow drawn after the title. Taps on the dismiss icon and on the
 * main container go to an EventListener that is set after construction. Until setEventListener is
 * called, taps do nothing.
 */
package com.dorbenor.android.views.dashboard

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutInlineTooltipBinding
import com.dorbenor.android.utils.getPxForDp
import android.widget.LinearLayout

class ToolTipView constructor(context: Context,
                              @DrawableRes imageRes: Int,
                              @StringRes titleRes: Int,
                              @StringRes descRes: Int,
                              @ColorRes colorBackgroundRes: Int = com.dorbenor.android.camera.R.color.f_teal) : LinearLayout(context) {

    interface EventListener {
        fun onToolTipDismissClick(toolTipView: ToolTipView)
        fun onToolTipClick(toolTipView: ToolTipView)
    }

    /**
     * The layout is inflated and attached in this property initialiser, which runs before init, so
     * binding is ready when init fills it.
     */
    private val binding: LayoutInlineTooltipBinding = LayoutInlineTooltipBinding.inflate(LayoutInflater.from(context), this, true)

    private var eventListener: EventListener? = null

    init {
        binding.bannerImg.setImageResource(imageRes)
        binding.titleTxt.text = ResourceHelper.get(titleRes)
        binding.descriptionTxt.text = ResourceHelper.get(descRes)

        // The non-null assertion makes construction throw if the vector drawable cannot be
        // created.
        val arrowDrawable = VectorDrawableCompat.create(context.resources, R.drawable.ic_keyboard_arrow_right, context.theme)!!.apply {
            setTint(Color.WHITE)
        }

        binding.titleTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
        // 6 dp is converted to pixels for the gap between the title text and the arrow.
        binding.titleTxt.compoundDrawablePadding = getPxForDp(6f).toInt()
        binding.dismissImg.setOnClickListener { eventListener?.onToolTipDismissClick(this) }
        binding.mainContainer.setOnClickListener { eventListener?.onToolTipClick(this) }
        binding.containerLayout.setBackgroundResource(colorBackgroundRes)
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

}
