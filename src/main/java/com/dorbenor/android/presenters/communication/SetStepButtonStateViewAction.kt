/*
 * Entry point of the next-button state chain. Run against a view, it resolves the current step
 * asynchronously and hands it to CurrentStepButtonState, which either shows FINISH or peeks the
 * next step and checks optionality. Both paths end in a button update posted to the main thread,
 * and each stage logs its own failure.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class SetStepButtonStateViewAction(
    private val taskHelper: ExtendedActionTaskHelper,
    private val requestedAction: RequestedAction,
    private val isWebView: Boolean,
    private val stepHadUserInteraction: Boolean
) : MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {
    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        taskHelper.resolvedCurrentStep().execute(
            CurrentStepButtonState(taskHelper, view, requestedAction, isWebView, stepHadUserInteraction),
            CurrentStepErrorLogger
        )
    }
}
