/*
 * Completes a single-document selection on the main-thread handler. If no error occurred, it
 * pushes the submitted document ids to the view and advances the presenter to the next action.
 * Progress is hidden either way.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class DocumentSelectedResultViewAction(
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
