/*
 * Chooses a concrete message serializer from the message type and delegates the whole JSON object
 * to it, so callers can handle every message as MessageDTO. Reading decodes the tree once and
 * reads only "type" to choose. The chosen serializer then decodes the same tree, "type" included.
 * Writing selects by value.type and re-encodes through the chosen serializer, embedding its
 * element unchanged.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType.*
import io.dorbenor.shared.logging.getLogger
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

@OptIn(InternalSerializationApi::class)
class MessageSerializer : KSerializer<MessageDTO> {

    private val log = getLogger()

    /**
     * Contextual and element-free, since the JSON shape comes from the delegate.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("MessageJsonSerializer", SerialKind.CONTEXTUAL)

    override fun deserialize(decoder: Decoder): MessageDTO {
        val jsonDecoder = (decoder as? JsonDecoder) ?: error("decoder should be for json")
        val tree = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
        // A missing "type" key fails before any delegation; it is the only field read here.
        val messageTypeRaw = tree["type"] ?: throw IllegalArgumentException("no type found")
        // unreadable types fall back to UNKNOWN, an explicit null type is rejected
        val messageType = try {
            jsonDecoder.json.decodeFromJsonElement<MessageType?>(messageTypeRaw)
        } catch (e: Exception) {
            MessageType.UNKNOWN
        } ?: throw IllegalArgumentException("no type found")
        // Example: a type that decodes to META_INFORMATION selects
        // MetaInformationMessageSerializer, which then reads "information" and the common keys
        // from the same tree.
        val serializer = getSerializer(messageType)
        // Logs at info level for every message decoded.
        log.info { "selected serializer $serializer" }
        return jsonDecoder.json.decodeFromJsonElement(serializer, tree)
    }

    override fun serialize(encoder: Encoder, value: MessageDTO) {
        val jsonEncoder = (encoder as? JsonEncoder) ?: error("encoder should be for json")
        // The cast is needed because getSerializer returns KSerializer<out MessageDTO>, which
        // cannot accept a MessageDTO. It holds only while value.type names the serializer for
        // value's actual class.
        @Suppress("UNCHECKED_CAST")
        val serializer = getSerializer(value.type) as KSerializer<MessageDTO>
        log.info { "selected serializer $serializer" }
        // Encoding to an element first and then writing that element passes the delegate's output
        // through unchanged.
        val unspecificJsonElement = jsonEncoder.json.encodeToJsonElement(serializer, value)
        jsonEncoder.encodeJsonElement(unspecificJsonElement)
    }

    /**
     * The when has no else, so the compiler requires a branch for every MessageType constant;
     * adding a constant means adding its serializer here.
     */
    private fun getSerializer(messageType: MessageType): KSerializer<out MessageDTO> = when (messageType) {
            ACTION_RESULT -> ActionResultMessageSerializer
            BONUS -> BonusMessageSerializer
            CHAT -> ChatMessageSerializer
            CHANGE_IDENTIFIERS -> ChangeIdentifiersMessageSerializer
            CONTACT_INFORMATION -> ContactInformationMessageSerializer
            DOCUMENT -> DocumentMessageSerializer
            UNKNOWN -> UnknownMessageSerializer
            PLACEHOLDER -> PlaceholderMessageSerializer
            NOTIFICATION -> NotificationMessageSerializer
            META_INFORMATION -> MetaInformationMessageSerializer
            STATUS -> StatusMessageSerializer
            REQUEST_DOCUMENTS -> RequestDocumentsMessageSerializer
            RATING -> RatingMessageSerializer
            VOICE -> VoiceMessageSerializer
            USER_INFO -> UserInfoMessageSerializer
            REQUEST_ACTION -> RequestActionMessageSerializer
            INFO -> InfoMessageSerializer
            PARTICIPANT_STATE -> ParticipantStateMessageSerializer
        }
}
