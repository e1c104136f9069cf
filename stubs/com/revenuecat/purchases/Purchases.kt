// Stand-in for the RevenueCat billing SDK, which the build does not carry. No store is reachable from
// it: it offers no products, knows no subscription of the user, and every purchase fails, so the user
// stays unpaid.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context

class Purchases private constructor(val apiKey: String, appUserID: String?) {

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.WARN

        private var shared: Purchases? = null

        @JvmStatic
        val isConfigured: Boolean
            get() = shared != null

        @JvmStatic
        val sharedInstance: Purchases
            get() = shared ?: throw IllegalStateException("Purchases.configure() has not been called")

        @JvmStatic
        fun configure(context: Context, apiKey: String, appUserID: String?): Purchases =
            Purchases(apiKey, appUserID).also { shared = it }
    }

    /** The user the purchases are booked for; null while nobody is logged in. */
    var appUserID: String? = appUserID
        private set

    fun logIn(newAppUserID: String) {
        appUserID = newAppUserID
    }

    fun logOut() {
        appUserID = null
    }

    /** The products on sale: none, as no store answers. */
    fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (List<Package>) -> Unit) {
        onSuccess(emptyList())
    }

    /** The page where the user manages a running subscription: none, as the user has none. */
    fun getManagementURL(onError: (PurchasesError) -> Unit, onSuccess: (String?) -> Unit) {
        onSuccess(null)
    }

    fun purchasePackage(
        activity: Activity,
        packageToPurchase: Package,
        onError: (PurchasesError) -> Unit,
        onSuccess: () -> Unit,
    ) {
        onError(PurchasesError("Billing is not available"))
    }
}
