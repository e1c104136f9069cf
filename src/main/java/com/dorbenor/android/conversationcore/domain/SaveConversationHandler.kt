package com.dorbenor.android.conversationcore.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

/**
 * This is a kotlin object. It is implemented as a singleton.
 */
object SaveConversationHandler : (ConversationDTO) -> Unit {
    /**
     * A successful save needs no work here. Success is posted by RemoveDocumentsHandler.
     */
    override fun invoke(conversationDTO: ConversationDTO) {}
}
