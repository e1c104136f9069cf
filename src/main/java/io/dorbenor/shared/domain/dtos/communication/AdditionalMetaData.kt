package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ParticipantWithRole

/**
 * Open, mutable holder of optional conversation extras that can be subclassed, where every field
 * starts as null.
 */
open class AdditionalMetaData {
    var participants: List<ParticipantWithRole>? = null
    var overrides: ConversationOverridesDTO? = null
    var additionalMessages: List<MessageDTO>? = null
    var externalId: String? = null
    var metaData: Map<String, String>? = null
    /**
     * Maps each string key to a set of Permission values, and null here differs from an empty map.
     */
    var additionalPermissions: Map<String, Set<Permission>>? = null
}
