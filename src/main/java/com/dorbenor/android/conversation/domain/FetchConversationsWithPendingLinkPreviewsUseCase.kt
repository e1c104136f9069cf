/*
 * Wraps the repository query for conversations with pending link previews behind a realm validity
 * check.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository

import javax.inject.Inject

class FetchConversationsWithPendingLinkPreviewsUseCase @Inject constructor(
    private val conversationRepo: ConversationRepository,
) {

    fun fetchConversationsWithPendingLinkPreviews() : List<Conversation> {
        // When the realm is not valid, the repository is not queried and callers get an empty
        // list.
        return if (conversationRepo.isRealmValid()) {
            conversationRepo.fetchWithPendingLinkPreviews()
        }else{
            emptyList()
        }
    }
}
