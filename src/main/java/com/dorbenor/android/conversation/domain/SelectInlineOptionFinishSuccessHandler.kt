/*
 * Receives the conversation after an inline task is finished and stored.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

object SelectInlineOptionFinishSuccessHandler : (ConversationDTO) -> Unit {

    override fun invoke(dto: ConversationDTO) {

    }
}
