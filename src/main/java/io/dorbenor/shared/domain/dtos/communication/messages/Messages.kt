package io.dorbenor.shared.domain.dtos.communication.messages

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.i18n.I18NSupplier

/**
 * Entry point for creating message builders.
 */
object Messages {
    /**
     * Creates a new chat message builder.
     *
     * @param message The message content.
     * @return A [ChatMessageBuilder] instance.
     */
    fun newChatMessage(message: String) = ChatMessageBuilder(message)

    /**
     * Creates a new document message builder for a single document.
     *
     * @param documentId The ID of the document.
     * @return A [DocumentMessageBuilder] instance.
     */
    fun newDocumentMessage(documentId: String) = DocumentMessageBuilder(documentId)

    /**
     * Creates a new document message builder for multiple documents.
     *
     * @param documentIds The list of document IDs.
     * @return A [DocumentMessagesBuilder] instance.
     */
    fun newDocumentMessages(documentIds: List<String>) = DocumentMessagesBuilder(documentIds)

    /**
     * Creates a new request documents message builder.
     *
     * @param documents The documents to be requested.
     * @return A [RequestDocumentsMessageBuilder] instance with the specified documents.
     */
    fun newRequestDocumentsMessage(vararg documents: RequestDocumentsMessageDTO.RequestedDocument) =
        RequestDocumentsMessageBuilder()
            .withDocuments(*documents)

    /**
     * Creates a new voice message builder.
     *
     * @param i18NSupplier The supplier for internationalization.
     * @param callee The callee of the call.
     * @param durationInSeconds The duration of the call in seconds.
     * @return A [VoiceMessageBuilder] instance.
     */
    fun newVoiceMessage(i18NSupplier: I18NSupplier, callee: String, durationInSeconds: Int) =
        VoiceMessageBuilder()
            .withCallee(callee)
            .withDuration(durationInSeconds)
            .withMessage(getVoiceCallPrefix(i18NSupplier, callee))

    /**
     * Creates a new voice message builder with specified start and end times.
     *
     * @param i18NSupplier The supplier for internationalization.
     * @param callee The callee of the call.
     * @param startTime The start time of the call.
     * @param endTime The end time of the call.
     * @return A [VoiceMessageBuilder] instance.
     */
    fun newVoiceMessage(i18NSupplier: I18NSupplier, callee: String, startTime: DateTime, endTime: DateTime) =
        VoiceMessageBuilder()
            .withCallee(callee)
            .withStartAndEnd(startTime, endTime)
            .withMessage(getVoiceCallPrefix(i18NSupplier, callee))

    /**
     * Creates a new bonus message builder.
     *
     * @param points The number of points awarded.
     * @param message The bonus message.
     * @return A [BonusMessageBuilder] instance.
     */
    fun newBonusMessage(points: Int, message: String) =
        BonusMessageBuilder()
            .withPoints(points)
            .withMessage(message)

    /**
     * Creates a new participant state message builder.
     *
     * @param senderId The ID of the sender.
     * @param participants The participants involved.
     * @return A [ParticipantStateMessageBuilder] instance.
     */
    fun newParticipantStateMessage(senderId: String, vararg participants: Participant) =
        newParticipantStateMessage(senderId, participants.toList())

    /**
     * Creates a new participant state message builder with a collection of participants.
     *
     * @param senderId The ID of the sender.
     * @param participants The collection of participants involved.
     * @return A [ParticipantStateMessageBuilder] instance.
     */
    fun newParticipantStateMessage(senderId: String, participants: Collection<Participant>) =
        ParticipantStateMessageBuilder(participants)
            .withSenderId(senderId)

    /**
     * Creates a new participant state message builder with an event type.
     *
     * @param senderId The ID of the sender.
     * @param eventType The type of participant event.
     * @param participants The participants involved.
     * @return A [ParticipantStateMessageBuilder] instance.
     */
    fun newParticipantStateMessage(
        senderId: String,
        eventType: ParticipantStateMessageDTO.ParticipantEventType,
        vararg participants: Participant
    ) =
        ParticipantStateMessageBuilder(participants.toList())
            .withSenderId(senderId)
            .withEventType(eventType)

    /**
     * Creates a new notification message builder.
     *
     * @param notificationTypes The types of notifications.
     * @return A [NotificationMessageBuilder] instance.
     */
    fun newNotificationMessage(notificationTypes: List<NotificationMessageDTO.NotificationType>) =
        NotificationMessageBuilder()
            .withNotificationTypes(notificationTypes)

    /**
     * Helper function to format the voice call prefix message
     */
    private fun getVoiceCallPrefix(i18NSupplier: I18NSupplier, callee: String) =
        "${i18NSupplier.getValue("com.dorbenor.i18n.call-prefix")} $callee"
}
