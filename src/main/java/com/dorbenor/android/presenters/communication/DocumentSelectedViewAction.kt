/*
 * Mosby view action whose only effect is showing the view's progress indicator; it carries no
 * state.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DocumentSelectedViewAction() : MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        view.showProgress()
    }
}
