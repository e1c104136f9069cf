/*
 * Handles the resolved current step of the wizard. If that step is END, it posts the finish button
 * to the main thread with any custom submit text. Otherwise it peeks the next step asynchronously
 * and passes the result to PeekNextStepButtonState, sending failures to PeekNextStepErrorLogger.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class CurrentStepButtonState(
    private val taskHelper: ExtendedActionTaskHelper,
    private val view: RequestActionWizardFragmentPresenter.View,
    private val requestedAction: RequestedAction,
    private val isWebView: Boolean,
    private val stepHadUserInteraction: Boolean
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // The task result arrives untyped and is cast to the step it resolves.
        val currentStep = o as RequestedAction
        if (currentStep.actionType == RequestedActionType.END) {
            // Absent text gives null.
            val bt = currentStep.actionParameters["submit-button-text"]
            HandlerUtil.runOnMainThread(FinishButtonState(view, bt))
        } else {
            taskHelper.peekNextStep().execute(
                PeekNextStepButtonState(taskHelper, requestedAction, view, isWebView, stepHadUserInteraction),
                PeekNextStepErrorLogger
            )
        }
    }
}
