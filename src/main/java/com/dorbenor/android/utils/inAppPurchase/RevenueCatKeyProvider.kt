/*
 * Supplies the RevenueCat client key from string resources only while the in-app purchase feature
 * flag is on, and returns null otherwise.
 */
package com.dorbenor.android.utils.inAppPurchase

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.FeatureManager

object RevenueCatKeyProvider {
    fun purchaseFeatureEnabled(): Boolean =
        FeatureManager.isEnabled(FeatureManager.Feature.IAP)

    fun getKey(): String? = if (purchaseFeatureEnabled()) {
        ResourceHelper.get(R.string.iap_client_key)
    } else {
        null
    }
}
