/*
 * Builds a single NotificationMessageDTO from the receivers, notification types and metadata
 * collected by its fluent setters.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

class NotificationMessageBuilder : MessageBuilder<NotificationMessageBuilder, NotificationMessageDTO>() {

    private var notificationTypes: List<NotificationMessageDTO.NotificationType>? = null
    /**
     * lateinit, so withReceivers has to be called before createMessage, or reading it throws.
     */
    private lateinit var receivers: List<String>
    private val metaInformation = mutableMapOf<String, String>()

    fun withNotificationTypes(notificationTypes: List<NotificationMessageDTO.NotificationType>) = apply { this.notificationTypes = notificationTypes }

    fun withReceivers(vararg receivers: String) = apply { this.receivers = receivers.toList() }

    fun addMetaInformation(key: String, value: String) = apply { this.metaInformation[key] = value }

    fun withEmailTemplateId(emailTemplateId: String) = apply { this.metaInformation["notification-email-template-id"] = emailTemplateId }

    override fun createMessage(): NotificationMessageDTO {
        return NotificationMessageDTO().apply {
            // The builder's own map instance is assigned, not copied.
            this.metaInformation = this@NotificationMessageBuilder.metaInformation
            receivingParticipantIds = receivers.toMutableList()
            message = this@NotificationMessageBuilder.message
            // The DTO's notificationTypes is only replaced when types were set; otherwise it keeps
            // its default.
            this@NotificationMessageBuilder.notificationTypes?.let { this@apply.notificationTypes = it.toMutableList() }
        }
    }
}
