/*
 * Enables or disables the step button after an input value changes. It acts only when the changed
 * action is the view's current action, compared by key. HTML actions always enable the button, and
 * a value that is neither null nor empty enables it too.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

class InputValueChangedViewAction(
        private val requestedAction: RequestedAction,
        private val presenter: RequestActionWizardFragmentPresenter<*>,
        private val value: Any?,
        private val responseType: DynamicType<*>
) : MvpBasePresenter.ViewAction<RequestActionWizardFragmentPresenter.View> {

    override fun run(view: RequestActionWizardFragmentPresenter.View) {
        if (requestedAction.key == view.currentAction?.key) {
            when {
                requestedAction.actionType == RequestedActionType.HTML -> presenter.setStepButtonState(requestedAction, true)
                // A null or empty value disables the button only for value or composition response
                // types or for decision actions; other types stay enabled. For example, an empty
                // value on a decision action gives false.
                presenter.isValueNullOrEmpty(value) -> {
                    when {
                        responseType is DynamicValueType<*> || responseType is DynamicCompositionType<*> || requestedAction.actionType == RequestedActionType.DECISION -> presenter.setStepButtonState(requestedAction, false)
                        else -> presenter.setStepButtonState(requestedAction, true)
                    }
                }
                else -> {
                    presenter.setStepButtonState(requestedAction, true)
                }
            }
        }
    }
}
