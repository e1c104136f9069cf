package com.dorbenor.android.utils.inAppPurchase

import android.app.Activity
import android.content.Context
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.revenuecat.purchases.Purchases
import io.dorbenor.shared.accountType.AccountTypeId2023
import io.dorbenor.shared.inAppPurchase.PurchaseHelper as PlanHelper

/**
 * In-app subscriptions through RevenueCat, booked for the logged-in user.
 */
object PurchaseHelper {

    private const val SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"

    /**
     * Does nothing while the IAP feature is off (no key).
     */
    fun setup(context: Context) {
        val key = RevenueCatKeyProvider.getKey() ?: return
        Purchases.configure(context, key, userId())
    }

    fun login() {
        val userId = userId()
        if (Purchases.isConfigured && userId != null) Purchases.sharedInstance.logIn(userId)
    }

    fun logout() {
        if (Purchases.isConfigured) Purchases.sharedInstance.logOut()
    }

    /**
     * The plans on sale, one Offering per plan type with its monthly and yearly products.
     */
    fun fetchOfferings(onSuccess: (List<Offering>) -> Unit, onError: (String) -> Unit) {
        if (!Purchases.isConfigured) return onSuccess(emptyList())
        Purchases.sharedInstance.getOfferings({ onError(it.message) }) { packages ->
            val products = packages.groupBy({ PlanHelper.getPlanType(it.productId) }) {
                Product(it, it.title, it.price, PlanHelper.getRenewalFrequency(it.productId))
            }
            onSuccess(AccountTypeId2023.values().mapNotNull { plan ->
                val planProducts = products[plan] ?: return@mapNotNull null
                when (plan) {
                    AccountTypeId2023.Basic -> Offering.BASIC(planProducts)
                    AccountTypeId2023.Smart -> Offering.SMART(planProducts)
                    AccountTypeId2023.Family -> Offering.FAMILY(planProducts)
                    AccountTypeId2023.Premium -> Offering.PREMIUM(planProducts)
                    AccountTypeId2023.Professional -> Offering.PROFESSIONAL(planProducts)
                    AccountTypeId2023.Enterprise -> Offering.ENTERPRISE(planProducts)
                    AccountTypeId2023.Free -> null
                }
            })
        }
    }

    /**
     * The store page where the user manages the subscription.
     */
    fun fetchSubscriptionUrl(onUrl: (String) -> Unit) {
        if (!Purchases.isConfigured) return onUrl(SUBSCRIPTIONS_URL)
        Purchases.sharedInstance.getManagementURL({ onUrl(SUBSCRIPTIONS_URL) }) { url ->
            onUrl(url ?: SUBSCRIPTIONS_URL)
        }
    }

    fun purchase(activity: Activity, product: Product, onSuccess: () -> Unit, onError: (String?) -> Unit) {
        if (!Purchases.isConfigured) return onError(null)
        Purchases.sharedInstance.purchasePackage(activity, product.pkg, { onError(it.message) }) { onSuccess() }
    }

    private fun userId(): String? =
        DorbenorAccountHelper.getAccountWithoutContactInfo()?.userID?.takeIf { it.isNotEmpty() }
}
