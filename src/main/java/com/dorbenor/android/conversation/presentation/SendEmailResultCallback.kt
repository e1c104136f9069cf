/*
 * Function object for activation email results; a null result returns early without reaching the
 * view model, and any other goes to onSendEmailResult.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.android.conversationcore.domain.ActivationEmailUseCase

private class SendEmailResultCallback(val receiver: ConversationDetailViewModel) : (ActivationEmailUseCase.Result?) -> Unit {
    override fun invoke(p1: ActivationEmailUseCase.Result?) {
        receiver.onSendEmailResult(p1 ?: return)
    }
}
