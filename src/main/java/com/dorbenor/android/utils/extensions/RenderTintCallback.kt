/*
 * Function object that tints imgLogo with the looked-up company's interaction colour, or with the
 * primary_color resource when the result is null; imgLogo must be set before invoke, and a non-DTO
 * argument makes the cast throw.
 */
package com.dorbenor.android.utils.extensions

import android.widget.ImageView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import io.dorbenor.shared.domain.dtos.CompanyApiDTO

class RenderTintCallback : (Any?) -> Unit {

    lateinit var imgLogo: ImageView

    override fun invoke(p1: Any?) {
        val companyDto = p1 as CompanyApiDTO?

        if (companyDto != null) {
            imgLogo.applyTint(companyDto.interactionColorCode)
        } else {
            val primaryColor = ResourceHelper.getColor(R.color.primary_color)
            imgLogo.applyTint(primaryColor)
        }
    }
}
