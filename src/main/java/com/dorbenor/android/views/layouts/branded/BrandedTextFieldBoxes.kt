/*
 * Subclasses TextFieldBoxes so the hosting context's branding company sets its primary and error
 * colors. Branding runs while attributes are handled, and the label is adjusted once inflation
 * finishes. Changes to the error or helper text refresh the bottom view's visibility. The floating
 * label is kept on one line while the field has focus or text. The cursor-blink override does
 * nothing.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.shared.clients.data.model.company.Company
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes

/**
 * Extends [TextFieldBoxes] and applies branding [Company]
 */
@Suppress("unused")
class BrandedTextFieldBoxes(context: Context, attrs: AttributeSet) :
    TextFieldBoxes(context, attrs) {

    override fun handleAttributes(context: Context, attrs: AttributeSet) {
        super.handleAttributes(context, attrs)
        // Set before applyBranding so that a company's warning color can replace it; with no
        // company, this resource color stays.
        errorColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
        applyBranding(getContext())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        customizeLabel()
    }

    fun customizeLabel() {
        floatingLabel.gravity = Gravity.LEFT
        floatingLabel.ellipsize = TextUtils.TruncateAt.END

        if (isSingleLine()) {
            // A single-line field scrolls sideways instead of wrapping its text.
            editText.setHorizontallyScrolling(true)
        }
    }

    fun applyBranding(context: Context) {
        var company: Company? = null
        if (context is BrandedActivity<*, *, *>) {
            company = context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            company = context.brandingCompany
        }
        // Only a context that itself is BrandedActivity<*, *, *> or BrandedActivityInteractor provides a
        // company. Without one, the default colors stay. Unlike BrandedTextAutoLinkView,
        // company.valid() is not checked.
        company?.let { brandingCompany ->
            val linkTextColor: Int =
                brandingCompany.interactionColorCode?.let {
                    ColorUtil.parseColor(it, false)
                } ?: ResourceHelper.getColor(
                    R.color.interaction
                )
            // The interaction color, or the interaction resource when the code is null, becomes
            // the field's primary color.
            primaryColor = linkTextColor
            errorColor = brandingCompany.getCompanyWarningColor()
        }
    }

    override fun removeError() {
        super.removeError()

        updateBottomViewVisibility()
    }

    override fun setError(errorText: String?, giveFocus: Boolean) {
        super.setError(errorText, giveFocus)

        // A disabled field still passes the error to super, but its bottom view visibility is not
        // refreshed.
        if (enabled) {
            updateBottomViewVisibility()
        }
    }

    override fun setHelperText(helperText: SpannableString?) {
        super.setHelperText(helperText)

        updateBottomViewVisibility()
    }

    override fun setHelperText(helperText: String?) {
        super.setHelperText(helperText)

        updateBottomViewVisibility()
    }

    override fun activate(animated: Boolean) {
        super.activate(animated)
        // The label stays on one line while the field is focused or holds text, so an empty,
        // unfocused field may wrap its label.
        floatingLabel.isSingleLine = editText.hasFocus() || editText.text.length > 0
    }

    override fun deactivate() {
        super.deactivate()
        floatingLabel.isSingleLine = editText.text.length > 0
    }

    @Suppress("EmptyFunctionBlock")
    override fun makeCursorBlink() {
    }

    fun isSingleLine(): Boolean {
        // Only the edit text's maxLines decides this, so a field limited in any other way counts
        // as multi-line.
        return editText.maxLines == 1
    }
}
