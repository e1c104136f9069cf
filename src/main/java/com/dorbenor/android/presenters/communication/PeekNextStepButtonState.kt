/*
 * Second link in the button-state chain: it receives the peeked next step and asks the task helper
 * whether the current action is optional. The answer goes to OptionalStepButtonState with the next
 * step attached, and errors go to OptionalCheckErrorLogger.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class PeekNextStepButtonState(
    private val taskHelper: ExtendedActionTaskHelper,
    private val requestedAction: RequestedAction,
    private val view: RequestActionWizardFragmentPresenter.View,
    private val isWebView: Boolean,
    private val stepHadUserInteraction: Boolean
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val nextStep = o as RequestedAction
        // The check uses the current action's key, not the next step's.
        taskHelper.isOptional(requestedAction.key).execute(
            OptionalStepButtonState(nextStep, view, isWebView, stepHadUserInteraction),
            OptionalCheckErrorLogger
        )
    }
}
