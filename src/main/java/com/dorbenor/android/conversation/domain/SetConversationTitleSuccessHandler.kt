/*
 * Receives the stored conversation after a title change and casts it to ConversationDTO; null or
 * another type throws.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

object SetConversationTitleSuccessHandler : (Any?) -> Unit {

    override fun invoke(dto: Any?) {
        val conversationDto = dto as ConversationDTO
    }
}
