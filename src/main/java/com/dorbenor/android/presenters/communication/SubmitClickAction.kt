/*
 * A no-argument callback that makes the presenter proceed to the next action.
 */
package com.dorbenor.android.presenters.communication

internal class SubmitClickAction(private val presenter: RequestActionWizardFragmentPresenter<*>) : () -> Unit {
    override fun invoke() {
        presenter.proceedToNextAction()
    }
}
