/*
 * Applies the outcome of adding a result for the current action to the view, inside a block passed
 * to HandlerUtil.runOnMainThread. With no error and a valid validation result, it runs the
 * supplied body and, for document actions, refreshes the submitted document ids from the
 * presenter's task helper. An invalid result that has violations is shown as input violations.
 * hideProgress runs whether or not an error occurred.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse

class ActionResultViewAction(
        private val ex: Throwable?,
        private val addResultResponse: AddResultResponse?,
        private val body: () -> Unit,
        private val currentAction: RequestedAction,
        private val presenter: RequestActionWizardFragmentPresenter<*>
): MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        HandlerUtil.runOnMainThread {
            if (ex == null) {
                // A null response or null validation result counts as not valid, so it goes to the
                // violations branch.
                if (addResultResponse?.validationResult?.valid == true) {
                    body()
                    if (currentAction.actionType == RequestedActionType.DOCUMENT) {
                        view.notifySubmittedDocumentsChanged(presenter.actionTaskHelper.getAllSubmittedDocumentIds())
                    }
                } else {
                    if (addResultResponse?.validationResult?.violations.orEmpty().isNotEmpty()) {
                        view.displayInputViolations(currentAction, addResultResponse?.validationResult?.violations.orEmpty())
                    }
                }
            }
            view.hideProgress()
        }
    }
}
