/*
 * Checkbox that, while it is being constructed, looks up the branding company from its hosting
 * activity and tints itself with the company's primary colour. Only a context that is itself a
 * BrandedActivity or BrandedActivityInteractor yields a company; any other context leaves the
 * default look.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.shared.clients.data.model.company.Company

class BrandedCheckbox(
    context: Context,
    attrs: AttributeSet
) : AppCompatCheckBox(context, attrs) {

    init {
        applyBranding(getContext())
    }

    fun applyBranding(context: Context) {
        val company: Company?
        company = if (context is BrandedActivity<*, *, *>) {
            context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            context.brandingCompany
        } else
            null
        company?.let {
            // The brand colour is passed first and the dark_alpha_99 resource colour second. A
            // missing primaryColorCode skips the tint.
            it.primaryColorCode?.let{ setDecorColor(ColorUtil.parseColor(it, false), ResourceHelper.getColor(R.color.dark_alpha_99)) }
        }
    }
}
