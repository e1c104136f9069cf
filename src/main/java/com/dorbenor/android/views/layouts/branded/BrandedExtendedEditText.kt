/*
 * Text field that tints itself with the branding company's interaction colour as it is
 * constructed. It reads the company from the hosting activity when that context is a
 * BrandedActivity or BrandedActivityInteractor.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.util.AttributeSet
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.shared.clients.data.model.company.Company
import studio.carbonylgroup.textfieldboxes.ExtendedEditText

class BrandedExtendedEditText(
    context: Context,
    attrs: AttributeSet
) : ExtendedEditText(context, attrs) {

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
        company?.let{
            // The colour code string is passed as it is, without parsing.
            this.setDecorColor(it.interactionColorCode)
        }
    }
}
