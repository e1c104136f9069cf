/*
 * Success callback for going back: it takes the previous RequestedAction from the task and shows
 * its title with its 1-based position in the status action list.
 */
package com.dorbenor.android.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class GoToPreviousStepSuccessHandler(
    private val view: RequestActionWizardFragmentPresenter.View,
    private val actionTaskHelper: ExtendedActionTaskHelper
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val prevAction = p1 as RequestedAction
        // indexOf is 0-based, so the second action is shown as 2, and an action not in the list
        // gives -1 + 1 = 0.
        view.updateStepTitle(actionTaskHelper.getStatus().actions.indexOf(prevAction) + 1, prevAction)
    }

}
