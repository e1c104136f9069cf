/*
 * Date field that takes its accent colours from the hosting activity's branding company and opens
 * a branded date picker dialog. The colours are set right after the superclass reads the XML
 * attributes, so they override those values. The floating label switches between single and
 * multiple lines as a date is picked, cleared or the field is deactivated. onFinishInflate aligns
 * and truncates the label.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.layouts.DateSelectionView
import com.dorbenor.android.views.layouts.MaterialDatePickerDialog
import com.dorbenor.shared.clients.data.model.company.Company
import java.util.Date

class BrandedDateSelectionView protected constructor(context: Context, attrs: AttributeSet) : DateSelectionView(context, attrs) {

    override fun handleAttributes(context: Context, attrs: AttributeSet) {
        super.handleAttributes(context, attrs)
        // Without a branding company, neither primaryColor nor the selection colour is changed.
        applyBranding(getContext())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        customizeLabel()
    }

    /**
     * Left empty so the cursor does not blink in this field.
     */
    override fun makeCursorBlink() {
        //do nothing
    }

    override fun onDateSelectionRemoved() {
        super.onDateSelectionRemoved()
        floatingLabel.isSingleLine = false
    }

    override fun deactivate() {
        super.deactivate()
        // The label is single-line when date text is present and wraps when the field is empty.
        floatingLabel.isSingleLine = !TextUtils.isEmpty(editText.text)
    }

    override fun onDateSelected(date: Date) {
        super.onDateSelected(date)
        floatingLabel.isSingleLine = true
    }

    override fun getDatePickerDialog(): MaterialDatePickerDialog {
        // Created once, with no initial date, and cached in materialDateDialog; later calls return
        // the same instance.
        if (materialDateDialog == null) {
            materialDateDialog = BrandedMaterialDatePickerDialog(getContext(), null, this)
        }
        return materialDateDialog!!
    }

    fun applyBranding(context: Context) {
        val company: Company?
        company = if (context is BrandedActivity<*, *, *>) {
            context.brandingCompany
        } else if (context is BrandedActivityInteractor<*>) {
            context.brandingCompany
        } else
            null
        if (company != null) {
            // interactionColorCode feeds primaryColor and primaryColorCode feeds the selection
            // colour. Each falls back to its own resource colour when its code is null.
            primaryColor = company.interactionColorCode?.let { ColorUtil.parseColor(it, false) } ?: ResourceHelper.getColor(R.color.colorPrimary)
            company.primaryColorCode?.let { setSelectionColor(ColorUtil.parseColor(it, false)) }
                ?: run { setSelectionColor(ResourceHelper.getColor(R.color.interaction)) }
        }
    }

    fun customizeLabel() {
        floatingLabel.gravity = Gravity.LEFT
        floatingLabel.ellipsize = TextUtils.TruncateAt.END
        // With maxLines set to 1, the text scrolls sideways instead of wrapping.
        if (isSingleLine) {
            editText.setHorizontallyScrolling(true)
        }
    }

    override fun setHelperText(helperText: String?) {
        super.setHelperText(helperText)
        // Recomputes the bottom area after the helper text has changed.
        updateBottomViewVisibility()
    }

    val isSingleLine: Boolean
        get() = editText.maxLines == 1
}
