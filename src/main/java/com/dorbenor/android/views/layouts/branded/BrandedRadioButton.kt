/*
 * Colors a radio button built in code from the branding company's primary color when the context
 * is a branded activity or interactor. Nothing changes if the company or its primary color is
 * null.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import androidx.appcompat.widget.AppCompatRadioButton
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.setDecorColor

class BrandedRadioButton(context: Context) :
    AppCompatRadioButton(context) {

    init {
        applyBranding(context)
    }

    /**
     * Runs synchronously during construction, unlike the posted branding in the other views here.
     */
    fun applyBranding(context: Context) {
        val company = when (context) {
            is BrandedActivity<*, *, *> -> context.brandingCompany
            is BrandedActivityInteractor<*> -> context.brandingCompany
            else -> null
        }
        company?.let {
            // The parsed primary color is the first decor color and the dark_alpha_99 resource
            // color the second.
            it.primaryColorCode?.let { primaryColor ->
                this.setDecorColor(
                    ColorUtil.parseColor(primaryColor, false),
                    ResourceHelper.getColor(R.color.dark_alpha_99)
                )
            }
        }
    }
}
