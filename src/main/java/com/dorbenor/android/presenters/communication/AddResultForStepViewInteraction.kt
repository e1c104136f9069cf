/*
 * A view action that adds the captured result for a requested step through the presenter's action
 * task helper, but only while that step is still the view's current action. Success goes to
 * AddResultSuccessHandler, which updates the view; failure is only logged.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

internal class AddResultForStepViewInteraction<V : RequestActionWizardFragmentPresenter.View>(
        private val requestedAction: RequestedAction,
        private val presenter: RequestActionWizardFragmentPresenter<*>,
        private val result: Any?
) : MvpBasePresenter.ViewAction<V> {

    override fun run(v: V) {

        val reqAction = requestedAction
        val curAction = v.currentAction

        // Stops when the view's current action has a different key, so a result that arrives late
        // is not added for a step the view has already left.
        if (reqAction.key != curAction?.key) {
            return
        }

        val actionTaskHelper = presenter.actionTaskHelper
        // The !! throws if the helper returns no response type for this action, before any task is
        // started.
        val responseType = presenter.actionTaskHelper.getResponseType(requestedAction)!!
        // Validation runs with Warning severity; any violations come back in the response, and
        // AddResultViewUpdate shows them.
        actionTaskHelper
                .addResult(
                        type = responseType,
                        result = result,
                        validationSeverity = ConstraintSeverity.Warning)
                .execute(
                        onData = AddResultSuccessHandler(v, reqAction),
                        onError = AddResultErrorLogger)
    }
}
