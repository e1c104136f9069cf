/*
 * Defines a notification message that carries the channels to notify through, string meta
 * information and the ids of the receiving participants, and it is serialized by its own
 * serializer. The channel list starts with EMAIL only. copy builds a new instance from this one's
 * collections and base attributes.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.serialization.serializer.communication.NotificationMessageSerializer
import java.io.Serial
import kotlinx.serialization.Serializable

@Serializable(with = NotificationMessageSerializer::class)
class NotificationMessageDTO : MessageDTO(MessageType.NOTIFICATION) {
    /**
     * List of NotificationType values needed to handle email and sms and push notifications
     * @see NotificationType
     */
    var notificationTypes: MutableList<NotificationType> = mutableListOf(NotificationType.EMAIL)
    var metaInformation: MutableMap<String, String> = mutableMapOf()
    var receivingParticipantIds: MutableList<String> = mutableListOf()

    /**
     * Appends without checking for duplicates, so adding EMAIL to the default list leaves EMAIL in
     * it twice.
     */
    fun addNotificationType(notificationType: NotificationType) {
        notificationTypes.add(notificationType);
    }

    fun getMetaInformation(key: String): String? {
        return metaInformation[key]
    }

    /**
     * The new DTO is given the same list and map objects, so a later edit made through either
     * instance shows up in both.
     */
    fun copy() = NotificationMessageDTO().apply {
        this.metaInformation = this@NotificationMessageDTO.metaInformation
        this.receivingParticipantIds = this@NotificationMessageDTO.receivingParticipantIds
        this.notificationTypes = this@NotificationMessageDTO.notificationTypes
        this.copyBaseAttributes(this@NotificationMessageDTO)
    }

    @Serializable
    enum class NotificationType {
        EMAIL, SMS, PUSH
    }

    companion object {
        const val EMAIL_TEMPLATE_ID = "notification-email-template-id"

        @Serial
        private const val serialVersionUID = 7811773052505800026L
    }
}
