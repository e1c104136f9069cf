/*
 * Builds a search view whose text, decor and clear-button colors follow the branding company found
 * from its context, with white as the fallback. Every constructor ends in the three-argument one,
 * which brands the view right after the superclass has built its child views. applyBranding can be
 * called again later with another context.
 */
package androidx.appcompat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.view.ContextThemeWrapper

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company

class BrandedSearchView : SearchView {

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    ) {
        applyBranding(getContext())
    }

    /**
     * Passes searchViewStyle as the default style, so this path still reaches the branding
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, androidx.appcompat.R.attr.searchViewStyle)

    constructor(context: Context) : this(context, null)

    fun applyBranding(context: Context) {
        // Only one level of baseContext is unwrapped. A theme wrapper around a BrandedActivity
        // yields that activity's company, while a wrapper around another wrapper, or any other
        // context, yields null.
        val brandingCompany = when (context) {
            is BrandedActivity<*, *, *> -> context.brandingCompany
            is BrandedActivityInteractor<*> -> context.brandingCompany
            is ContextThemeWrapper -> (context.baseContext as? BrandedActivity<*, *, *>)?.brandingCompany
            is android.view.ContextThemeWrapper -> (context.baseContext as? BrandedActivity<*, *, *>)?.brandingCompany
            else -> null
        }
        applyBranding(context, brandingCompany)
    }

    private fun applyBranding(context: Context, company: Company?) {
        // With no company or no color code the color is Color.WHITE, and that one color is used
        // for the text, its decor and the clear icon tint.
        val textColor =
            company?.primaryTextColorCode?.let { ColorUtil.parseColor(it, false) } ?: Color.WHITE
        mSearchSrcTextView.setDecorColor(textColor)
        mSearchSrcTextView.setTextColor(textColor)
        val clearDrawable =
            ColorUtil.getDrawableWithTint(context, textColor, R.drawable.ic_clear_circle_filled)
        mCloseButton.setImageDrawable(clearDrawable)
    }
}
