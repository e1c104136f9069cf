/*
 * A deferred action that, each time it is invoked, builds a new GoToPreviousStepViewInteraction
 * for the given step and hands its run method to the presenter's runOnView. What happens when no
 * view is attached is decided by runOnView.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class GoToPreviousStepAction(
    private val presenter: RequestActionWizardFragmentPresenter<*>,
    private val actionTaskHelper: ExtendedActionTaskHelper,
    private val step: RequestedAction
) : () -> Unit {

    override fun invoke() {
        presenter.runOnView(
            GoToPreviousStepViewInteraction<RequestActionWizardFragmentPresenter.View>(
                actionTaskHelper = actionTaskHelper,
                step = step,
                presenter = presenter
            )::run
        )
    }
}
