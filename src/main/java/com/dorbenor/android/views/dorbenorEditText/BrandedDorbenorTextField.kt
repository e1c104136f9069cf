/*
 * Text field that takes its primary color from the branding company of its context, once, from the
 * init block; subclasses such as the search field get this branding too.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.util.AttributeSet
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company

open class BrandedDorbenorTextField
(
        context: Context,
        attributeSet: AttributeSet
) : DorbenorTextField(context, attributeSet)
{
    init
    {
        this.applyBranding(this.context)
    }

    fun applyBranding(context: Context)
    {
        var company: Company? = null

        // Only these two host types supply a company; any other context, or a null company or
        // color code, leaves the color unchanged.
        if (context is BrandedActivity<*, *, *>)
        {
            company = context.brandingCompany
        }
        else if (context is BrandedActivityInteractor<*>)
        {
            company = context.brandingCompany
        }

        company?.interactionColorCode?.let {
            this.setPrimaryColor(ColorUtil.parseColor(it, false))
        }
    }
}
