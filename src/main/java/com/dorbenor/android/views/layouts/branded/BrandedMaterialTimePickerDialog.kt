/*
 * Time picker dialog that colours its positive button with the branding company's link colour,
 * found through the context when it is a BrandedActivity or BrandedActivityInteractor. Otherwise
 * the superclass colour is kept, and the context itself is not handed to the superclass.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.views.layouts.MaterialTimePickerDialog
import com.dorbenor.shared.clients.data.model.company.Company
import com.soywiz.klock.Time

class BrandedMaterialTimePickerDialog(
    context: Context,
    time: Time?,
    timeChangedListener: MaterialTimePickerDialog.OnTimeChangedListener
) :
    MaterialTimePickerDialog(time, timeChangedListener) {
    override fun getPositiveColor(): Int {
        return mPositiveColor
    }

    private var mPositiveColor = 0

    init {
        // Stores the superclass default before the lookup, so a non-branded context keeps that
        // colour rather than 0.
        mPositiveColor = super.getPositiveColor()
        val company: Company?
        company = if (context is BrandedActivity<*, *, *>) {
            context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            context.brandingCompany
        } else
            null

        if (company != null) {
            mPositiveColor = company.getBrandLinkColor()
        }
    }
}
