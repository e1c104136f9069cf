/*
 * Replaces the parent's cancel handling: the attached view, cast to this extended View, is told to
 * set a result instead of dismissing.
 */
package com.dorbenor.android.presenters.documents.premium

import com.dorbenor.shared.clients.data.model.enums.PremiumFeature

class CameraPremiumInfoActivityPresenter(feature: PremiumFeature) : PremiumInfoActivityPresenter(feature) {

    override fun onCancelClick() {
        ifViewAttached { view -> (view as View).setResult() }
    }

    interface View : PremiumInfoActivityPresenter.View {
        fun setResult()
    }
}
