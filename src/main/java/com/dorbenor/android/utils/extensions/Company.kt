package com.dorbenor.android.utils.extensions

import android.graphics.Color

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.CompanyApiDTO

/**
 * Each colour is parsed from the company's code and falls back to the app resource colour only
 * when that code is null.
 */
val Company.PrimaryColor
    get() = this.primaryColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)

val Company.HeaderTextColor
    get() = this.primaryTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_text_color)

val Company.LogoTextColor
    get() = this.logoTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: Color.WHITE // falls back to white

/**
 * Unlike the Company getters, these return the raw colour code string rather than a parsed colour.
 * The !! throws if the resource lookup yields null.
 */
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

val Company.CompanyWarningColor
    get() = this.warningColorCode ?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.warning_color)

val Company.InteractionColor
    get() = this.interactionColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.interaction)

val Company.BrandLinkColor
    get() = this.interactionColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.interaction)

/**
 * The primary code wins over the interaction code. The resource primary colour is used only when
 * both are null.
 */
val Company.PrimaryFlatButtonColor
    get() = (this.primaryColorCode ?: this.interactionColorCode)?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)

val Company.PrimaryButtonTextColor
    get() = this.primaryTextColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: Color.WHITE // falls back to white

/**
 * Fallback order is secondary code, then primary code, then the resource primary colour.
 */
val Company.SecondaryColor
    get() = this.secondaryColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: this.primaryColorCode?.let {
        ColorUtil.parseColor(it, false)
    } ?: ResourceHelper.getColor(R.color.primary_color)
