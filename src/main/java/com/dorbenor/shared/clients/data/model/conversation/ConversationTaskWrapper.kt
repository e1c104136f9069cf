/*
 * Holds a ConversationDTO and an ExtendedActionTaskHelper together as one data-class value
 * compared over both.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

data class ConversationTaskWrapper(
        val conversationDTO: ConversationDTO,
        val actionTaskHelper: ExtendedActionTaskHelper)
