/*
 * Gives a RecyclerView a branded overscroll edge color. tintColor starts as the interaction
 * resource color. After construction, a posted task looks up the branding company from the
 * context. If a company is found, tintColor becomes the company's interaction color and a
 * CustomEdgeEffectFactory built from it is installed.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.views.layouts.CustomEdgeEffectFactory
import com.dorbenor.shared.clients.data.model.company.Company

class BrandedRecyclerView : RecyclerView {

    /**
     * The factory receives this Int value when it is created, so later writes to this field do not
     * reach a factory that is already installed.
     */
    @JvmField
    var tintColor: Int = ResourceHelper.getColor(R.color.interaction)

    /**
     * Both shorter constructors chain to the three-argument one, so branding runs once, with the
     * library's recyclerViewStyle attribute as the default style.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.recyclerview.R.attr.recyclerViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyBranding(context)
    }

    private fun applyBranding(context: Context) {
        post {
            var company: Company? = null
            if (context is BrandedActivity<*, *, *>) {
                company = context.brandingCompany
            } else if (context is BrandedActivityInteractor<*>) {
                company = context.brandingCompany
            }

            if (company != null) {
                tintColor = company.getInteractionColor()
                edgeEffectFactory = CustomEdgeEffectFactory(tintColor)
            }
        }
    }
}
