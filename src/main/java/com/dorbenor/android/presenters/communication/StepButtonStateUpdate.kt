/*
 * Picks the next-button state on the main thread from the peeked next step and the flags gathered
 * earlier in the chain. Checks run in a fixed order: an END next step wins over the web-view flag,
 * which wins over the optional check.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.views.layouts.NextStepButton
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

class StepButtonStateUpdate(
    private val nextStep: RequestedAction,
    private val view: RequestActionWizardFragmentPresenter.View,
    private val isWebView: Boolean,
    private val optional: Boolean,
    private val stepHadUserInteraction: Boolean
) : () -> Unit {
    override fun invoke() {
        // an upcoming END step shows summary, signature or finish instead of next
        if (nextStep.actionType === RequestedActionType.END) {
            val actionIsSummary = nextStep.isSummary()
            val isSignatureEnabled = nextStep.isSignatureEnabled()
            // Summary takes precedence over signature when both are set.
            if (actionIsSummary) {
                view.setNextButtonState(NextStepButton.BUTTON_STATE.SUMMARY)
            } else if (isSignatureEnabled) {
                view.setNextButtonState(NextStepButton.BUTTON_STATE.SIGNATURE)
            } else {
                val customText = nextStep.actionParameters["submit-button-text"]
                NextStepButton.BUTTON_STATE.FINISH.extra = customText
                view.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
            }
        } else if (isWebView) {
            view.setNextButtonState(NextStepButton.BUTTON_STATE.NEXT_STEP)
        } else if (optional && !stepHadUserInteraction) {
            view.setNextButtonState(NextStepButton.BUTTON_STATE.SKIP)
        } else {
            view.setNextButtonState(NextStepButton.BUTTON_STATE.NEXT_STEP)
        }
    }
}
