/*
 * Returns, synchronously, the repository's count of a company's conversations for the given
 * presentation, passing both arguments through unchanged.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation

class FetchConvCountWithCompanyUseCase(private val conversationRepository: ConversationRepository) {

    fun fetchCount(companyId: String, presentation:ConversationPresentation) : Long =
        conversationRepository.fetchForCompanyCount(companyId, presentation)
}
