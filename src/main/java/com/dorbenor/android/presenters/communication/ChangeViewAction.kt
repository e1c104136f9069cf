/*
 * Mosby view action that passes the attached view back to the presenter's updateView so the
 * presenter redraws it.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class ChangeViewAction(
        private val presenter: RequestActionWizardFragmentPresenter<*>
) : MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        presenter.updateView(view)
    }
}
