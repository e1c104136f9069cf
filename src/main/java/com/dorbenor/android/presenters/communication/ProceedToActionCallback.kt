/*
 * Wraps a call to the presenter's proceedToAction for a fixed action as a no-argument function
 * that can be passed on and run later.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class ProceedToActionCallback(private val presenter: RequestActionWizardFragmentPresenter<*>, private val nextAction: RequestedAction) : () -> Unit {
    override fun invoke() {
        presenter.proceedToAction(nextAction)
    }
}
