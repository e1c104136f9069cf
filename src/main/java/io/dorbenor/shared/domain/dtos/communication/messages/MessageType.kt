/*
 * Ties each message kind to the class that carries it, so code can go from a type name or from a
 * class to the matching constant. UNKNOWN is the fallback for both lookups and points at the base
 * MessageDTO class.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import kotlin.reflect.KClass
import kotlinx.serialization.Serializable

@Serializable
enum class MessageType(val messageClass: KClass<out MessageDTO>) {
    DOCUMENT(DocumentMessageDTO::class),
    CHAT(ChatMessageDTO::class),
    BONUS(BonusMessageDTO::class),
    USER_INFO(UserInformationMessageDTO::class),
    STATUS(StatusMessageDTO::class),
    META_INFORMATION(MetaInformationMessageDTO::class),
    VOICE(VoiceMessageDTO::class),
    RATING(RatingMessageDTO::class),
    REQUEST_DOCUMENTS(RequestDocumentsMessageDTO::class),
    CONTACT_INFORMATION(ContactInformationMessageDTO::class),
    CHANGE_IDENTIFIERS(ChangeIdentifiersMessageDTO::class),
    REQUEST_ACTION(RequestActionMessageDTO::class),
    ACTION_RESULT(ActionResultMessageDTO::class),
    PARTICIPANT_STATE(ParticipantStateMessageDTO::class),
    INFO(InfoMessageDTO::class),
    PLACEHOLDER(PlaceholderMessageDTO::class),
    NOTIFICATION(NotificationMessageDTO::class),
    UNKNOWN(MessageDTO::class);

    companion object {
        /**
         * Matching is exact and case-sensitive: "CHAT" gives CHAT, while "chat", "" or null give
         * UNKNOWN instead of throwing.
         */
        fun fromString(typeString: String?): MessageType {
            return if (typeString == null) {
                UNKNOWN
            } else {
                try {
                    valueOf(typeString)
                } catch (e: IllegalArgumentException) {
                    UNKNOWN
                }
            }
        }

        fun <T : MessageDTO> getTypeForClass(messageClass: KClass<T>): MessageType {
            // Uses exact class equality, so any class not listed here, including further
            // subclasses, maps to UNKNOWN. MessageDTO::class also lands on UNKNOWN, through its
            // own entry.
            return MessageType.values().firstOrNull { it.messageClass == messageClass } ?: UNKNOWN
        }
    }


}
