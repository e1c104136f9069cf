/*
 * Mosby view action whose only effect is calling dismiss on the attached view.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class LeavingConfirmedViewAction(): MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        view.dismiss()
    }
}
