/*
 * Wraps a Conversation, its ConversationDTO, a helper and a modification date, and on construction
 * asks the helper for the delete and leave permissions, storing each answer in a mutable flag.
 * Equality, hashing and the string form cover only the four constructor values, never the two
 * flags.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.utils.ExtendedConversationHelper
import java.util.Date

class ConversationWrapper(val conversation: Conversation, val conversationDTO: ConversationDTO,
                          val conversationHelper: ExtendedConversationHelper, val lastModified: Date) {
    /**
     * Stays false until the DELETE permission callback assigns it.
     */
    var isDeleteAllowed: Boolean = false
    var isLeaveAllowed: Boolean = false

    init {
        // A null or false answer counts as denied, but a true invitation flag on the DTO grants
        // deletion anyway.
        conversationHelper.checkPermission(Permissions.Space.DELETE).execute { isAllowed, throwable ->
            this.isDeleteAllowed = isAllowed == true || conversationDTO.invitation
        }

        // Only an explicit true grants leaving; null or false keeps the flag false.
        conversationHelper.checkPermission(Permissions.Space.LEAVE).execute { isAllowed, _ ->
            this.isLeaveAllowed = isAllowed == true
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationWrapper) return false

        if (conversation != other.conversation) return false
        if (conversationDTO != other.conversationDTO) return false
        if (conversationHelper != other.conversationHelper) return false
        if (lastModified != other.lastModified) return false

        return true
    }

    /**
     * Folds the same four fields as equals with factor 31, so equal wrappers hash alike.
     */
    override fun hashCode(): Int {
        var result = conversation.hashCode()
        result = 31 * result + conversationDTO.hashCode()
        result = 31 * result + conversationHelper.hashCode()
        result = 31 * result + lastModified.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationWrapper(conversation=$conversation, conversationDTO=$conversationDTO, conversationHelper=$conversationHelper, lastModified=$lastModified)"
    }
}
