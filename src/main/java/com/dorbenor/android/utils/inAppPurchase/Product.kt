/*
 * Pairs a RevenueCat package with the title, price text and renewal frequency shown for it.
 */
package com.dorbenor.android.utils.inAppPurchase

import com.revenuecat.purchases.Package
import io.dorbenor.shared.inAppPurchase.RenewalFrequency

data class Product(
    val pkg: Package,
    val title: String,
    val price: String,
    val renewalFrequency: RenewalFrequency
)
