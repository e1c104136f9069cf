/*
 * Returns the presenter to the wizard by emitting RestoreWizardView with the stored result and
 * message. Unlike SignatureDismissedCallback it always restores, and because perform suspends it
 * emits directly without launching a coroutine.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

private class SummaryDismissedAction(
    private val presenter: ConversationRequestActionPresenter,
    private val result: BaseComposedAttribute,
    private val requestActionMsg: RequestActionMessageDTO,
) {
    suspend fun perform() {
        presenter.viewState.emit(
            ConversationRequestActionPresenter.ReqActionViewState.RestoreWizardView(
                result,
                requestActionMsg
            )
        )
    }
}
