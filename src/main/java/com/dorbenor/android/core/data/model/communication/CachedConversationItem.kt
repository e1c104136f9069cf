/*
 * Pairs a conversation with its helper and two permission flags. Only isLeaveAllowed can be
 * reassigned after creation.
 */
package com.dorbenor.android.core.data.model.communication

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ExtendedConversationHelper

data class CachedConversationItem(
    val conversationDTO: ConversationDTO,
    val conversationHelper: ExtendedConversationHelper,
    val isDeleteAllowed: Boolean,
    var isLeaveAllowed: Boolean
)
