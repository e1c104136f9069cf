/*
 * A toolbar that colors itself from the branding company found in its context, using the company's
 * header text color as foreground and its primary color as background.
 */
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.view.ContextThemeWrapper

import com.dorbenor.android.utils.extensions.headerTextColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company

class BrandedToolbar : DorbenorToolbar {

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    ) {
        applyBranding(getContext())
    }

    /**
     * Unlike the three-argument constructor, this one and the one-argument constructor call the
     * superclass directly, so nothing is branded until applyBranding is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    fun applyBranding(context: Context) {
        getBrandingCompany(context)?.let { applyBranding(it) }
    }

    fun applyBranding(company: Company) {
        applyColors(company.headerTextColor, company.primaryColor)
    }

    private fun getBrandingCompany(context: Context): Company? {
        // Uses the same lookup as the search view, unwrapping only one baseContext level. A null
        // result makes applyBranding(context) leave the colors untouched.
        return when (context) {
            is BrandedActivity<*, *, *> -> context.brandingCompany
            is BrandedActivityInteractor<*> -> context.brandingCompany
            is ContextThemeWrapper -> (context.baseContext as? BrandedActivity<*, *, *>)?.brandingCompany
            is android.view.ContextThemeWrapper -> (context.baseContext as? BrandedActivity<*, *, *>)?.brandingCompany
            else -> null
        }
    }
}
