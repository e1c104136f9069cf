/*
 * Update applied once a result has been added: it shows any validation violations for the step
 * first, then passes the response itself to the view.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse

internal class AddResultViewUpdate(
        private val addResultResponse: AddResultResponse,
        private val view: RequestActionWizardFragmentPresenter.View,
        private val requestedAction: RequestedAction
) : () -> Unit {

    override fun invoke() {
        // The safe calls skip the violation display when there is no validation result or no
        // violation list, but setValue below still runs.
        addResultResponse.validationResult?.violations?.apply {
            view.displayInputViolations(requestedAction, this)
        }
        view.setValue(addResultResponse)
    }
}
