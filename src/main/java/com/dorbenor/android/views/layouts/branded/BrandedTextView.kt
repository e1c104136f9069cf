package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.util.AttributeSet
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.shared.clients.data.model.company.Company

/**
 * Extends [DorbenorTextView] and applies branding [Company] interaction color to text
 */
@Suppress("unused")
class BrandedTextView(context: Context, attrs: AttributeSet) : DorbenorTextView(context, attrs) {

    /**
     * Runs after the DorbenorTextView constructor, so a text color from XML is replaced when a
     * company is present.
     */
    init {
        applyBranding(getContext())
    }

    /**
     * Only a context that itself is BrandedActivity<*, *, *> or BrandedActivityInteractor supplies a
     * company. Otherwise the text color is untouched.
     */
    fun applyBranding(context: Context) {
        var company: Company? = null
        if (context is BrandedActivity<*, *, *>) {
            company = context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            company = context.brandingCompany
        }
        company?.let { brandingCompany ->
            val linkTextColor: Int =
                brandingCompany.interactionColorCode?.let {
                    ColorUtil.parseColor(it, false)
                } ?: ResourceHelper.getColor(
                    R.color.interaction
                )
            setTextColor(linkTextColor)
        }
    }
}
