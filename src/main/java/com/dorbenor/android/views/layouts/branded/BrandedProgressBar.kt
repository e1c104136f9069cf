/*
 * Tints a ProgressBar with the branding company's interaction color when its context is one of the
 * two branded activity types; any other context leaves the bar's default look.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.dorbenor.android.utils.extensions.setDecorColor

class BrandedProgressBar(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs) {

    init {
        applyBranding(context)
    }

    fun applyBranding(context: Context) {
        // Runs later on the view's message queue, after construction has finished; a null company
        // skips the tint entirely.
        post {
            val company =
                when(context) {
                    is BrandedActivity<*, *, *> -> context.brandingCompany
                    is BrandedActivityInteractor<*> -> context.brandingCompany
                    else -> null
                }
            company?.let { this@BrandedProgressBar.setDecorColor(it.interactionColorCode) }
        }
    }
}
