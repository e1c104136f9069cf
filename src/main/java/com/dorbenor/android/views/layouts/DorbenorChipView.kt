/*
 * Chip view for the material chips library that, after the library inflates a chip, draws a
 * circular company logo into its icon. The logo is drawn only when the chip carries both a company
 * id and an auth token. Building goes through newInstance, so each chip made this way has an
 * avatar, is deletable and has a set background.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import butterknife.R
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.utils.extensions.renderCircularLogo
import com.pchmn.materialchips.ChipView
import com.pchmn.materialchips.model.ChipInterface
import de.hdodenhof.circleimageview.CircleImageView

class DorbenorChipView constructor(context: Context) : ChipView(context) {

    override fun inflate(chip: ChipInterface) {
        super.inflate(chip)

        // If we got the [DorbenorChip], we update the view attributes
        if (chip is DorbenorChip) {
            updateAttributes(chip)
        }
    }

    fun updateAttributes(chip: DorbenorChip) {
        // Check if the custom avatar (company logo) was provided & update the [CircleImageView]
        chip.companyId?.let { companyId ->
            val circularImageView = findViewById<CircleImageView>(R.id.icon)
            // If the auth token is null, nothing is drawn and the icon keeps whatever the library
            // set.
            chip.authToken?.let { renderCircularLogo(circularImageView, companyId, it) }
        }
    }

    class Builder (private val context: Context) : ChipView.Builder(context) {
        override fun build(): ChipView {
            // This build does not read options set through the parent builder's setters; its
            // result always comes from newInstance.
            return newInstance(context)
        }
    }

    companion object {
        fun newInstance(context: Context): ChipView = DorbenorChipView(context).apply {
            setHasAvatarIcon(true) // Always true
            setDeletable(true) // Always remove-able/dismissible
            setChipBackgroundColor(ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.white_smoke))
        }
    }
}
