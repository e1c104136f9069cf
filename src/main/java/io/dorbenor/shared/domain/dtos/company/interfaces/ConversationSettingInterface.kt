/*
 * Defines read-only conversation settings: start messages, plus role and permission sets for user
 * and company, with a default helper for start messages.
 */
package io.dorbenor.shared.domain.dtos.company.interfaces

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction

interface ConversationSettingInterface {
    val startMessages: List<MessageDTO>?
    val attributes: BaseComposedAttribute
    val userPermissions: Set<ConversationAction>?
    val userRole: Role?
    val defaultAdditionalPermissions: Set<String>
    val userAdditionalPermissions: Set<String>
    val companyRole: Role?
    val companyAdditionalPermissions: Set<String>

    /**
     * onEach returns the same list, so every stored message's timestamp is overwritten with now
     * and the original list, not a copy, comes back; null stays null.
     */
    fun copyStartMessages(): List<MessageDTO>? {
        return startMessages?.onEach { it.timestamp = DateTime.now() }
    }
}
