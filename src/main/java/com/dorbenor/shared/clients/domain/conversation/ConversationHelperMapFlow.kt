/*
 * Maps each wrapper emitted upstream to its conversation helper, emitting one value per upstream
 * value in the same order.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationHelperMapFlow(private val
      upstream: Flow<ConversationWrapper?>) : Flow<ExtendedConversationHelper?> {
  override suspend fun collect(collector: FlowCollector<ExtendedConversationHelper?>) {
    // A null wrapper yields a null helper instead of being dropped.
    upstream.collect { value ->
      collector.emit(value?.conversationHelper)
    }
  }
}
