/*
 * Chips input that supplies DorbenorChipView instances as its chip views. It also caches the edit
 * text from the parent's first call and returns that same instance afterwards.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import com.pchmn.materialchips.ChipView
import com.pchmn.materialchips.ChipsInput
import com.pchmn.materialchips.util.ViewUtil
import com.pchmn.materialchips.views.ChipsInputEditText

class DorbenorChipsInput(context: Context) : ChipsInput(context) {
    /**
     * Cached edit text
     * of the input
     */
    private var editTextRef: ChipsInputEditText? = null

    override fun getEditText(): ChipsInputEditText {
        if (editTextRef == null) editTextRef = super.getEditText()
        return editTextRef!!
    }

    override fun getChipView(): ChipView {
        // 4 dp converted to pixels, applied as padding on all four sides of each new chip view.
        val padding = ViewUtil.dpToPx(4)
        return DorbenorChipView.Builder(context)
            .hasAvatarIcon(true)
            .deletable(true)
            .build().also { it.setPadding(padding, padding, padding, padding) }
    }
}
