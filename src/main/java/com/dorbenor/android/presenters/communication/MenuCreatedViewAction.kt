/*
 * Mosby view action that reads the submitted document ids from the presenter's action task helper
 * and passes them to the view's notification method.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class MenuCreatedViewAction(
        private val presenter: RequestActionWizardFragmentPresenter<*>
): MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        view.notifySubmittedDocumentsChanged(presenter.actionTaskHelper.getAllSubmittedDocumentIds())
    }
}
