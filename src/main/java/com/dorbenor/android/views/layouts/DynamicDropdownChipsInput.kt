/*
 * Chips input that caches its edit text and builds chips that are deletable, have no avatar icon,
 * and carry 2dp padding.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import com.pchmn.materialchips.ChipView
import com.pchmn.materialchips.ChipsInput
import com.pchmn.materialchips.util.ViewUtil
import com.pchmn.materialchips.views.ChipsInputEditText

class DynamicDropdownChipsInput(context: Context, attributeSet: AttributeSet?) : ChipsInput(context, attributeSet) {
    private var editTextRef: ChipsInputEditText? = null
    /**
     * Fetches the edit text from the superclass once and returns that same instance on later
     * calls.
     */
    override fun getEditText(): ChipsInputEditText {
        if (editTextRef == null) {
            editTextRef = super.getEditText()
        }
        return editTextRef!!
    }

    override fun getChipView(): ChipView {
        // dpToPx converts 2dp to pixels, used as padding on all four sides of each chip.
        val padding = ViewUtil.dpToPx(2)
        val chipView = ChipView.Builder(context).hasAvatarIcon(false).deletable(true).build()
        chipView.setPadding(padding, padding, padding, padding)
        return chipView
    }

}
