/*
 * Runs once the previous action resolves: it reloads the edit view from the presenter's task
 * helper and navigates to that action. It then asks the presenter to recompute the button state
 * for it, passing true.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class ProceedToPreviousActionSuccess(private val view: RequestActionWizardFragmentPresenter.View, private val presenter: RequestActionWizardFragmentPresenter<*>) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val nextAction = o as RequestedAction
        view.reloadEditView(presenter.actionTaskHelper)
        view.navigateToAction(nextAction)
        presenter.setStepButtonState(nextAction, true)
    }


}
