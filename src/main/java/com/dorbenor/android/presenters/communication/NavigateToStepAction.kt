/*
 * A deferred action that, when invoked, runs a new NavigateToStepViewInteraction for the given
 * step through the presenter's runOnView.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

internal class NavigateToStepAction(
    private val presenter: RequestActionWizardFragmentPresenter<*>,
    private val step: RequestedAction
) : () -> Unit {

    override fun invoke() {
        presenter.runOnView(
            NavigateToStepViewInteraction<RequestActionWizardFragmentPresenter.View>(step = step,
                presenter = presenter
            )::run
        )
    }
}
