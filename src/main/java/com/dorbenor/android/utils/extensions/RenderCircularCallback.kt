/*
 * Function object form of the circular logo callback: given the stored company or null, it shows
 * the bordered web logo through showCompanyLogoCircular, or a generated initials bitmap when there
 * is no logo or the load fails.
 */
package com.dorbenor.android.utils.extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class RenderCircularCallback : (Any?) -> Unit {

    /**
     * imgLogo, authToken and descriptor are lateinit and must all be set before invoke, or reading
     * them throws; txtInitials may stay null.
     */
    lateinit var imgLogo: ImageView
    var txtInitials: TextView? = null
    lateinit var authToken: String
    lateinit var descriptor: LogoDescriptor

    override fun invoke(p1: Any?) {
        // The cast throws for any argument that is neither a CompanyApiDTO nor null.
        val companyDto = p1 as CompanyApiDTO?
        if (companyDto != null) {
            if (companyDto.hasLogo == true) {
                txtInitials?.visibility = View.INVISIBLE

                val callback: (LogoDescriptor) -> Unit = {
                    imgLogo.setImageBitmap(createNameLogo(companyDto))
                }

                descriptor.showCompanyLogoCircular(
                    imgLogo,
                    authToken,
                    companyDto.logoBackgroundColorCode,
                    companyDto.contactType,
                    companyDto.version,
                    callback
                )
            } else {
                imgLogo.setImageBitmap(createNameLogo(companyDto))
            }
        } else {
            // An unknown company still tries the logo, with no background colour and version 0.
            txtInitials?.visibility = View.INVISIBLE

            val callback: (LogoDescriptor) -> Unit = {
                imgLogo.setImageBitmap(createNameLogo("#"))
            }

            descriptor.showCompanyLogoCircular(
                imgLogo,
                authToken,
                null,
                ContactType.COMPANY,
                failureCallback = callback
            )
        }
    }
}
