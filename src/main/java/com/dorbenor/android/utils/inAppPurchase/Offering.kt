/*
 * Models the purchasable plan tiers, each carrying its own list of products. It maps each tier to
 * its localized highlight text, recommendation text, title and color through ResourceHelper.
 * Because the class is sealed, each when expression is exhaustive without an else branch, so
 * adding a tier forces every property to handle it. The text and colors are looked up on every
 * access rather than stored.
 */
package com.dorbenor.android.utils.inAppPurchase

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

sealed class Offering {
    /**
     * Each tier is a data class, so two offerings are equal when they are the same tier with equal
     * product lists.
     */
    abstract val products: List<Product>
    data class PREMIUM(override val products: List<Product>) : Offering()
    data class BASIC(override val products: List<Product>) : Offering()
    data class FAMILY(override val products: List<Product>) : Offering()
    data class SMART(override val products: List<Product>) : Offering()
    data class PROFESSIONAL(override val products: List<Product>) : Offering()
    data class ENTERPRISE(override val products: List<Product>) : Offering()

    /**
     * The resource is resolved on each read, so repeated reads call ResourceHelper again instead
     * of reusing a cached string.
     */
    val highlights: String get() = when (this) {
        is PREMIUM -> ResourceHelper.get(R.string.premium_highlight)
        is ENTERPRISE -> ResourceHelper.get(R.string.enterprise_highlight)
        is PROFESSIONAL -> ResourceHelper.get(R.string.professional_highlight)
        is BASIC -> ResourceHelper.get(R.string.basic_highlight)
        is FAMILY -> ResourceHelper.get(R.string.family_highlight)
        is SMART -> ResourceHelper.get(R.string.smart_highlight)
    }

    val recommendations: String get() = when (this) {
        is PREMIUM -> ResourceHelper.get(R.string.premium_recommend)
        is ENTERPRISE -> ResourceHelper.get(R.string.enterprise_recommend)
        is PROFESSIONAL -> ResourceHelper.get(R.string.premium_recommend)
        is BASIC -> ResourceHelper.get(R.string.basic_recommend)
        is FAMILY -> ResourceHelper.get(R.string.family_recommend)
        is SMART -> ResourceHelper.get(R.string.smart_recommend)
    }

    val title: String get() = when (this) {
        is PREMIUM -> ResourceHelper.get(R.string.plan_type_premium)
        is ENTERPRISE -> ResourceHelper.get(R.string.plan_type_enterprise)
        is PROFESSIONAL -> ResourceHelper.get(R.string.plan_type_professional)
        is BASIC -> ResourceHelper.get(R.string.plan_type_basic)
        is FAMILY -> ResourceHelper.get(R.string.plan_type_family)
        is SMART -> ResourceHelper.get(R.string.plan_type_smart)
    }

    val color get() = when (this) {
        is PREMIUM -> ResourceHelper.getColor(R.color.premium_secondary)
        is ENTERPRISE -> ResourceHelper.getColor(R.color.enterprise_secondary)
        is PROFESSIONAL -> ResourceHelper.getColor(R.color.professional_secondary)
        is BASIC -> ResourceHelper.getColor(R.color.premium_ternary)
        is FAMILY -> ResourceHelper.getColor(R.color.family_ternary)
        is SMART -> ResourceHelper.getColor(R.color.professional_ternary)
    }
}
