/*
 * Date picker dialog whose positive-button colour is the branding company's link colour when the
 * given context is a branded activity, and the superclass colour otherwise. The context is used
 * only for that lookup and is not passed on to the superclass.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.views.layouts.MaterialDatePickerDialog
import com.dorbenor.shared.clients.data.model.company.Company
import java.util.Date

class BrandedMaterialDatePickerDialog(
    context: Context, selectedDate: Date?,
    dateSelectionListener: MaterialDatePickerDialog.OnDateChangedListener
) : MaterialDatePickerDialog(selectedDate, dateSelectionListener) {

    override fun getPositiveColor(): Int {
        return mPositiveColor
    }

    /**
     * Declared before the init block, so the superclass default is stored first and the brand
     * colour then replaces it.
     */
    private var mPositiveColor = super.getPositiveColor()

    init {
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
