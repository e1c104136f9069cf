/*
 * Casts the result it receives to ConversationDTO; a null or any other type throws.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

object SetParticipantRoleSuccessHandler : (Any?) -> Unit {

    override fun invoke(doc: Any?) {
        val conversationDTO = doc as ConversationDTO
    }
}
