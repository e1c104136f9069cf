/*
 * Maps each wrapper emitted upstream to its DTO, emitting one value per upstream value in the same
 * order.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationDTOMapFlow(private val upstream: Flow<ConversationWrapper?>) :
  Flow<ConversationDTO?> {
  override suspend fun collect(collector: FlowCollector<ConversationDTO?>) {
    // A null wrapper is passed on as null rather than skipped.
    upstream.collect { value ->
      collector.emit(value?.conversationDTO)
    }
  }
}
