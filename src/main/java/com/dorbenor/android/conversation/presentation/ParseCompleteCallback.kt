/*
 * Wraps the view model as a one-argument function, so each integration pass step result is handed
 * to onParseComplete.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.android.conversation.domain.IntegrationPassUseCase

private class ParseCompleteCallback(private val receiver: ConversationDetailViewModel) :
    (IntegrationPassUseCase.StepResult) -> Unit {

    override fun invoke(p1: IntegrationPassUseCase.StepResult) {
        receiver.onParseComplete(p1)
    }

}
