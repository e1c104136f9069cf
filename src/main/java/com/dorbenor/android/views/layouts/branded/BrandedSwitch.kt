/*
 * Tints a Switch's thumb and track from a decor color. When checked, both use the decor color;
 * when unchecked, the thumb is multiplied by white and the track by black. The decor color starts
 * as colorPrimary. At construction it is replaced by the branding company's primary color, or by
 * the primary_color resource when that code is null. A separate isEnabled flag, when false, makes
 * setChecked ignore every call.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.Switch
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.logToConsole

/**
 * Switch whose checked colors follow the branding company.
 */

class BrandedSwitch(context: Context, attrs: AttributeSet) : Switch(context, attrs) {

    // Own flag that only gates setChecked, separate from the view's enabled state
    @JvmField
    var isEnabled: Boolean = true

    @JvmField
    var decorColor: Int = ResourceHelper.getColor(R.color.colorPrimary)

    init {
        applyBranding(context)
    }

    /**
     * Re-tints at once for the current checked state, so a color change shows without a toggle.
     */
    private fun setDecorColor(value: Int) {
        decorColor = value
        switchColor(isChecked)
    }

    /**
     * When the flag is off, the call is dropped, so neither the checked state nor the colors
     * change.
     */
    override fun setChecked(checked: Boolean) {
        if (isEnabled) {
            super.setChecked(checked)
            switchColor(checked)
        }
    }

    fun setIsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * If parsing throws IllegalArgumentException, it is logged and decorColor keeps its previous
     * value.
     */
    fun setDecorColor(colorCode: String?) {
        try {
            val color = if (colorCode != null) ColorUtil.parseColor(colorCode, false) else ResourceHelper.getColor(R.color.primary_color)
            setDecorColor(color)
        } catch (e: IllegalArgumentException) {
            e.logToConsole()
        }
    }

    /**
     * MULTIPLY keeps the drawables' shading. White leaves the unchecked thumb's own colors, while
     * black turns the track's color channels to black.
     */
    fun switchColor(checked: Boolean) {

        thumbDrawable?.setColorFilter(
            if (checked) decorColor else Color.WHITE,
            PorterDuff.Mode.MULTIPLY
        )


        trackDrawable?.setColorFilter(
            if (checked) decorColor else Color.BLACK,
            PorterDuff.Mode.MULTIPLY
        )
    }

    fun applyBranding(context: Context) {

        var brandingCompany: Company? = null
        if (context is BrandedActivity<*, *, *>) {
            brandingCompany = context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            brandingCompany = context.brandingCompany
        }

        // Without a company nothing is called, so decorColor stays colorPrimary and no tint is
        // applied yet.
        if (brandingCompany != null) {
            setDecorColor(brandingCompany.primaryColorCode)
        }
    }
}
