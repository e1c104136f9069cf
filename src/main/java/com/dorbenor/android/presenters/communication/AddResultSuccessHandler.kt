/*
 * Success callback for adding a result: it casts the task's data to AddResultResponse and posts an
 * AddResultViewUpdate through HandlerUtil.runOnMainThread, so the view is touched on the main
 * thread.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse

class AddResultSuccessHandler(
        private val view: RequestActionWizardFragmentPresenter.View,
        private val requestedAction: RequestedAction
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Throws ClassCastException if the data is anything other than an AddResultResponse, null
        // included.
        val addResultResponse:AddResultResponse = p1 as AddResultResponse
        HandlerUtil.runOnMainThread(AddResultViewUpdate(addResultResponse, view, requestedAction))
    }
}
