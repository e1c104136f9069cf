/*
 * Turns a company's optional branding colour codes into colour ints for the UI, and gives the API
 * DTO its branding codes as strings. Each Company property passes a non-null code to
 * ColorUtil.parseColor with false, and otherwise falls back to an app colour resource or to white.
 * The CompanyApiDTO properties return the code from brandingColors or a resource value. The
 * functions at the end expose the same colours as calls, either on the company or with the company
 * as the argument.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.CompanyApiDTO

val Company.primaryColor
    get() = this.primaryColorCode?.let {
        // Only a null code reaches the resource fallback; any non-null string is handed to
        // parseColor.
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)

val Company.headerTextColor
    get() = this.primaryTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_text_color)

val Company.logoTextColor
    get() = this.logoTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: Color.WHITE // falls back to white

val CompanyApiDTO.logoBackgroundColorCode: String
    get() = this.brandingColors?.logoBackgroundColorCode ?: ResourceHelper.get(R.color.logo_background)!!

val CompanyApiDTO.primaryTextColorCode: String
    get() = this.brandingColors?.primaryTextColorCode ?: ResourceHelper.get(R.color.primary_text_color)!!

val CompanyApiDTO.primaryColorCode: String
    get() = this.brandingColors?.primaryColorCode ?: ResourceHelper.get(R.color.primary_color)!!

val CompanyApiDTO.interactionColorCode: String
    get() = this.brandingColors?.interactionColorCode ?: ResourceHelper.get(R.color.interaction)!!

val CompanyApiDTO.logoTextColorCode: String
    get() = this.brandingColors?.logoTextColorCode ?: ResourceHelper.get(R.color.logo_text)!!

val Company.companyWarningColor
    get() = this.warningColorCode ?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.warning_color)

val Company.interactionColor
    get() = this.interactionColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.interaction)

val Company.brandLinkColor
    get() = this.interactionColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.interaction)

val Company.primaryFlatButtonColor
    get() = (this.primaryColorCode ?: this.interactionColorCode)?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)

val Company.primaryButtonTextColor
    get() = this.primaryTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: Color.WHITE // falls back to white

val Company.secondaryColor
    get() = this.secondaryColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: this.primaryColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)

/**
 * The colours above called as functions, on the company or with it as the argument.
 */
@JvmName("primaryColorOf") fun Company.getPrimaryColor() = primaryColor
@JvmName("headerTextColorOf") fun Company.getHeaderTextColor() = headerTextColor
@JvmName("logoTextColorOf") fun Company.getLogoTextColor() = logoTextColor
@JvmName("companyWarningColorOf") fun Company.getCompanyWarningColor() = companyWarningColor
@JvmName("interactionColorOf") fun Company.getInteractionColor() = interactionColor
@JvmName("brandLinkColorOf") fun Company.getBrandLinkColor() = brandLinkColor
@JvmName("primaryFlatButtonColorOf") fun Company.getPrimaryFlatButtonColor() = primaryFlatButtonColor
@JvmName("primaryButtonTextColorOf") fun Company.getPrimaryButtonTextColor() = primaryButtonTextColor
@JvmName("secondaryColorOf") fun Company.getSecondaryColor() = secondaryColor

/**
 * An extension property, a receiver function and a plain function over Company all compile to the
 * same static getX(Company) in this file's class. The distinct JvmName values keep them apart on
 * the JVM.
 */
@JvmName("primaryColorFor") fun getPrimaryColor(company: Company) = company.primaryColor
@JvmName("headerTextColorFor") fun getHeaderTextColor(company: Company) = company.headerTextColor
@JvmName("companyWarningColorFor") fun getCompanyWarningColor(company: Company) = company.companyWarningColor
@JvmName("interactionColorFor") fun getInteractionColor(company: Company) = company.interactionColor
@JvmName("brandLinkColorFor") fun getBrandLinkColor(company: Company) = company.brandLinkColor
@JvmName("primaryButtonTextColorFor") fun getPrimaryButtonTextColor(company: Company) = company.primaryButtonTextColor
