// Stand-in for the RevenueCat billing SDK, which the build does not carry: a product that a store offers.
package com.revenuecat.purchases

data class Package(
    val productId: String,
    val title: String,
    val price: String,
)
