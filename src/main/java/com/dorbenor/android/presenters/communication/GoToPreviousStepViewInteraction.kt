/*
 * A view action that moves the wizard back one step when the helper allows it and dismisses the
 * view otherwise. When going back, it starts the helper's go-back task, whose result updates the
 * step title, and then refreshes the progress display.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class GoToPreviousStepViewInteraction<V : RequestActionWizardFragmentPresenter.View>(
    private val actionTaskHelper: ExtendedActionTaskHelper,
    private val presenter: RequestActionWizardFragmentPresenter<*>,
    private val step: RequestedAction
) : MvpBasePresenter.ViewAction<V> {

    override fun run(v: V) {
        // Compared to true so that a null isBackAllowed counts as not allowed and leads to
        // dismiss.
        if (actionTaskHelper.isBackAllowed == true) {
            actionTaskHelper
                .goToPreviousStep()
                .execute(
                    onData = GoToPreviousStepSuccessHandler(v, actionTaskHelper),
                    onError = GoToPreviousStepErrorLogger
                )
            // Runs right after the task is started, without waiting for its result. The index is
            // the given step's position minus one: a step at index 2 reports 1, and an unknown key
            // gives -1 - 1 = -2. The !! throws if the request has no progress type.
            v.updateProgress(
                presenter.brandingCompany,
                actionTaskHelper.getStatus().actions.map { a -> a.key }.indexOfFirst { it == step.key } - 1,
                actionTaskHelper.getStatus().actions.map { a ->
                    a.stepTitle
                },
                actionTaskHelper.request.progressType!!
            )
        } else {
            v.dismiss()
        }
    }
}
