/*
 * Subclasses TimeSelectionView and sets its colors from the hosting context's branding company.
 * The primary color comes from the interaction color code, with colorPrimary as fallback. The
 * selection color comes from the primary color code, with the interaction resource as fallback.
 * The floating label stays on one line after a time is selected and may wrap once the selection is
 * removed. The picker dialog is built lazily and then reused.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.layouts.MaterialTimePickerDialog
import com.dorbenor.android.views.layouts.TimeSelectionView
import com.dorbenor.shared.clients.data.model.company.Company
import com.soywiz.klock.Time

/**
 * Extends [TimeSelectionView] and applies [Company] branding where interaction base color was applied
 * to label and bottom line. Also selectionColor to highlight selected times
 *
 */
@Suppress("unused")
class BrandedTimeSelectionView(context: Context, attrs: AttributeSet) : TimeSelectionView(context, attrs) {

    @SuppressWarnings("UnusedPrivateMember")
    override fun handleAttributes(context: Context?, attrs: AttributeSet?) {
        super.handleAttributes(context, attrs)

        // Runs after super so that the branded colors replace the defaults taken from the
        // attributes.
        applyBranding(getContext())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        customizeLabel()
    }

    override fun onTimeSelectionRemoved() {
        super.onTimeSelectionRemoved()

        //Restore default width so final text can have 2 lines if needed
        floatingLabel.isSingleLine = false
    }

    override fun deactivate() {
        super.deactivate()

        // After losing focus, the label stays on one line only while text is shown.
        floatingLabel.isSingleLine = editText.text.length > 0
    }

    override fun onTimeSelected(time: Time) {
        super.onTimeSelected(time)

        // Keep the label on a single line while a time is shown
        floatingLabel.isSingleLine = true
    }

    override val datePickerDialog: MaterialTimePickerDialog
        get() {
            if (materialTimeDialog == null) {
                // Built only on first access and stored in materialTimeDialog, so later calls
                // return the same dialog.
                materialTimeDialog = BrandedMaterialTimePickerDialog(context, null, this)
            }
            return materialTimeDialog!!
        }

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
                    // The fallback here is R.color.colorPrimary, while BrandedTextFieldBoxes falls
                    // back to R.color.interaction.
                    ColorUtil.parseColor(it, false)
                } ?: ResourceHelper.getColor(
                    R.color.colorPrimary
                )
            primaryColor = linkTextColor
            // The null check on primaryColorCode is what the non-null assertion below depends on.
            if (brandingCompany.primaryColorCode != null) {
                setSelectionColor(
                    brandingCompany.primaryColorCode?.let { ColorUtil.parseColor(it, false) }!!)
            } else {
                setSelectionColor(ResourceHelper.getColor(R.color.interaction))
            }
        }
    }

    fun customizeLabel() {
        floatingLabel.gravity = Gravity.LEFT
        floatingLabel.ellipsize = TextUtils.TruncateAt.END

        if (isSingleLine()) {
            // A single-line field scrolls its text sideways rather than wrapping.
            editText.setHorizontallyScrolling(true)
        }
    }

    override fun setHelperText(helperText: String?) {
        super.setHelperText(helperText)

        // The bottom view visibility is refreshed after each helper text change.
        updateBottomViewVisibility()
    }

    @Suppress("EmptyFunctionBlock")
    override fun makeCursorBlink() {
    }

    fun isSingleLine(): Boolean {
        return editText.maxLines == 1
    }
}
