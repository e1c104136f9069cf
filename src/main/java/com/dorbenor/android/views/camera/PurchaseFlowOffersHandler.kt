/*
 * Handles fetched offerings: shows the plan picker, or opens the subscription page when no plans
 * are available.
 */
package com.dorbenor.android.views.camera

import com.dorbenor.android.utils.inAppPurchase.Offering
import com.dorbenor.android.views.inAppPurchase.PurchasePlansDialog

class PurchaseFlowOffersHandler : (List<Offering>) -> Unit {

    lateinit var dialog: ImageCompressionDialog

    override fun invoke(offers: List<Offering>) {
        // Shown on the host activity's fragment manager.
        if (offers.isEmpty()) dialog.handleEditPurchaseClick()
        else PurchasePlansDialog.newInstance(offers).show(dialog.requireActivity().supportFragmentManager, "PurchasePlansDialog")
    }
}
