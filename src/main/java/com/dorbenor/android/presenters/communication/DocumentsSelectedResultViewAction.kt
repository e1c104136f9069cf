/*
 * Completes a multi-document selection on the main-thread handler. If ex is null, the view
 * receives the submitted document ids and the presenter proceeds to the next action. hideProgress
 * runs whether or not an error occurred.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DocumentsSelectedResultViewAction(
    private val ex: Throwable?,
    private val presenter: RequestActionWizardFragmentPresenter<*>
): MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        HandlerUtil.runOnMainThread {
            if (ex == null) {
                view.notifySubmittedDocumentsChanged(presenter.actionTaskHelper.getAllSubmittedDocumentIds())
                presenter.proceedToNextAction()
            }
            view.hideProgress()
        }
    }
}
