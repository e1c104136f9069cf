// Stand-in for the RevenueCat billing SDK, which the build does not carry: why a billing call failed.
package com.revenuecat.purchases

class PurchasesError(val message: String)
