/*
 * Holds the wizard result and request-action message that should be restored. It logs any reported
 * error and emits from the presenter's scope because invoke cannot suspend.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

import kotlinx.coroutines.launch

/*
Restores the wizard view unless the signing was reported as successful.
 */
private class SignatureDismissedCallback(
    private val presenter: ConversationRequestActionPresenter,
    private val result: BaseComposedAttribute,
    private val requestActionMsg: RequestActionMessageDTO
) : (Boolean?, Throwable?) -> Unit {
    override fun invoke(success: Boolean?, error: Throwable?) {
        error?.let(::log)
        // A null success counts as not successful, so a call with only an error also restores the
        // wizard view.
        if (success != true) {
            presenter.scope.launch {
                presenter.viewState.emit(
                    ConversationRequestActionPresenter.ReqActionViewState.RestoreWizardView(
                        result,
                        requestActionMsg
                    )
                )
            }
        }
    }
}
