/*
 * View action that shows progress, calls the boolean overload of setNextButtonState with false,
 * and then switches the button to FINISH. The next action's submit-button text is stored on the
 * shared FINISH state before that switch.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.views.layouts.NextStepButton
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class ProceedToActionViewAction(private val nextAction: RequestedAction) :
    MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {
    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        view.showProgress()
        view.setNextButtonState(false)
        // Null when the parameter is absent.
        val customText = nextAction.actionParameters["submit-button-text"]
        // Set before the state change so the view reads the new text, which stays on the shared
        // enum value until it is overwritten.
        NextStepButton.BUTTON_STATE.FINISH.extra = customText
        view.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
    }
}
