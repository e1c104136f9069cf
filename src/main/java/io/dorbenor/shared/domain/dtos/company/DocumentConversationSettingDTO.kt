/*
 * Holds a serializable conversation setting of the document kind. It keeps a notification flag in
 * the inherited attribute store and a list of messages as a plain property. Equality and hashing
 * add onDocumentSent to the superclass result.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingAttributes.ConversationAttributes
import kotlinx.serialization.Serializable

@Serializable
class DocumentConversationSettingDTO: ConversationSettingDTO(type = ConversationSettingDTO.Type.DOCUMENT_CONVERSATION_SETTING) {

    var onDocumentSent: List<MessageDTO>? = null

    /**
     * If the attribute has never been set, the flag reads as false.
     */
    var isNotificationOnShare: Boolean
        get() = get(ConversationAttributes.NOTIFICATION_ON_SHARE) ?: false
        set(notificationOnShare) = set(ConversationAttributes.NOTIFICATION_ON_SHARE,
                notificationOnShare)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals this class.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as DocumentConversationSettingDTO

        return onDocumentSent == other.onDocumentSent
    }

    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + super.hashCode()
        result = 31 * result + (onDocumentSent?.hashCode() ?: 0)
        return result
    }
}
