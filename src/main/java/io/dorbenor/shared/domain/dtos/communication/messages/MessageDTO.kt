/*
 * Defines the base message record, which a custom serializer handles and which the typed
 * subclasses extend. It holds the fields every message shares, identifies a message by its id
 * alone, and applies variable substitution to the message text. Setters store sender and
 * visibility ids in lowercase, so any comparison against them must use lowercase values. Callers
 * read type and then narrow with the as… casts. copyBaseAttributes moves the shared fields from
 * one instance into another, for example into a subtype built for the same message.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.communication.MessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(MessageSerializer::class)
open class MessageDTO(
        type: MessageType
): HasVariables {

    /**
     * Open so subtypes can override it. The constructor argument only seeds the value, and it can
     * be reassigned later, as copyBaseAttributes does.
     */
    open var type: MessageType = type

    var attributes: BaseComposedAttribute? = null

    /**
     * The no-argument form gives type UNKNOWN and leaves every other field at its default, e.g. a
     * freshly generated id and the current time.
     */
    constructor() : this(MessageType.UNKNOWN)

    /**
     * Delegates to this(type) first, so the property initialisers run before this body overwrites
     * them. It sets every base field except attributes and onlyVisibleFor.
     */
    private constructor(
            type: MessageType,
            senderId: String,
            id: String = MyObjectId.get().toString(),
            timestamp: DateTime = DateTime.now(),
            direction: Direction = Direction.FROM_USER,
            message: String? = null,
            important: Boolean = false,
            i18nDictionary: MutableMap<String, String> = mutableMapOf(),
            obsolete: Boolean = false,
            senderName: String? = null,
            sourceModule: String? = null,
            processed: Boolean = false
    ) : this(type) {
        this.id = id
        this.type = type
        this.senderId = senderId
        this.timestamp = timestamp
        this.direction = direction
        this.message = message
        this.important = important
        this.i18nDictionary = i18nDictionary
        this.obsolete = obsolete
        this.senderName = senderName
        this.sourceModule = sourceModule
        this.processed = processed
    }

    /**
     * Generated once per instance. equals and hashCode depend on this value only.
     */
    var id: String = MyObjectId.get().toString()

    var senderId: String? = null
        set(value) {
            // Lowercased on every assignment, e.g. "AbC" is stored as "abc". Null stays null.
            field = value?.lowercase()
        }

    var direction: Direction = Direction.FROM_USER

    var timestamp: DateTime = DateTime.now()

    open var i18nDictionary: MutableMap<String, String> = mutableMapOf()

    var message: String? = null

    var important = false

    var obsolete = false

    var processed = false

    var senderName: String? = null

    var sourceModule: String? = null

    /**
     * Restricts the visibility of this message to these ids (stored lowercased)
     */
    var onlyVisibleFor: Set<String>? = null
        set(value) {
            // Null stays null. A non-empty set is lowercased element by element, so ids that
            // differ only in case collapse into one, e.g. {"A","a"} becomes {"a"}.
            field = value?.toLowerCase()
        }

    /**
     * Subtypes override this to append their own fields, and toString delegates here. The label is
     * always MessageDTO's simple name.
     */
    open fun toStringHelper(): ObjectStringBuilder<*> {
        return ObjectStringBuilder(MessageDTO::class.simpleName!!)
                .add(this::id)
                .add(this::senderId)
                .add(this::type)
                .add(this::timestamp)
                .add(this::message)
    }

    open fun addEntry(key: String, localization: String) {
        // Overwrites any earlier localization stored under the same key.
        i18nDictionary[key] = localization
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subtype instance never equals a base
        // instance with the same id.
        if (other == null || this::class.java != other.javaClass) return false

        other as MessageDTO

        // Only id is compared, so two messages with different text but the same id are equal. This
        // matches hashCode.
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return toStringHelper().toString()
    }

    //typed casts
    fun asBonusMessage() = asSubType<BonusMessageDTO>(MessageType.BONUS)
    fun asChatMessage() = asSubType<ChatMessageDTO>(MessageType.CHAT)
    fun asDocumentMessage() = asSubType<DocumentMessageDTO>(MessageType.DOCUMENT)
    fun asMetaInformationMessage() = asSubType<MetaInformationMessageDTO>(MessageType.META_INFORMATION)
    fun asRatingMessage() = asSubType<RatingMessageDTO>(MessageType.RATING)
    fun asStatusMessage() = asSubType<StatusMessageDTO>(MessageType.STATUS)
    fun asUserInformationMessage() = asSubType<UserInformationMessageDTO>(MessageType.USER_INFO)
    fun asVoiceMessage() = asSubType<VoiceMessageDTO>(MessageType.VOICE)
    fun asRequestDocumentsMessage() = asSubType<RequestDocumentsMessageDTO>(MessageType.REQUEST_DOCUMENTS)
    fun asContactInformationMessage() = asSubType<ContactInformationMessageDTO>(MessageType.CONTACT_INFORMATION)
    fun asChangeIdentifiersMessage() = asSubType<ChangeIdentifiersMessageDTO>(MessageType.CHANGE_IDENTIFIERS)
    fun asRequestActionMessage() = asSubType<RequestActionMessageDTO>(MessageType.REQUEST_ACTION)
    fun asActionResultMessage() = asSubType<ActionResultMessageDTO>(MessageType.ACTION_RESULT)
    fun asInfoMessage() = asSubType<InfoMessageDTO>(MessageType.INFO)
    fun asParticipantStateMessage() = asSubType<ParticipantStateMessageDTO>(MessageType.PARTICIPANT_STATE)
    fun asPlaceholderMessage() = asSubType<PlaceholderMessageDTO>(MessageType.PLACEHOLDER)
    fun asNotificationMessage() = asSubType<NotificationMessageDTO>(MessageType.NOTIFICATION)

    private inline fun <reified T : MessageDTO> asSubType(type: MessageType): T {
        // plain cast to the requested subtype; the given type is not checked
        return this as T
    }

    /**
     * Copies references, not contents, so the target ends up sharing the source's i18nDictionary
     * map and attributes object. A later mutation through either message shows in both. senderId
     * and onlyVisibleFor pass through their lowercasing setters again.
     */
    fun copyBaseAttributes(messageDTO: MessageDTO) {
        id = messageDTO.id
        senderId = messageDTO.senderId
        type = messageDTO.type
        direction = messageDTO.direction
        timestamp = messageDTO.timestamp
        i18nDictionary = messageDTO.i18nDictionary
        important = messageDTO.important
        obsolete = messageDTO.obsolete
        message = messageDTO.message
        senderName = messageDTO.senderName
        processed = messageDTO.processed
        onlyVisibleFor = messageDTO.onlyVisibleFor
        sourceModule = messageDTO.sourceModule
        attributes = messageDTO.attributes
    }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        // Only the message text is touched here.
        message = VariableHelper.replaceVariablesFromNullable(message, replacements)
    }

    open fun removeUnresolvedVariables() {
        message = VariableHelper.removeUnresolvedVariablesFromNullable(message)
    }

    /**
     * Builds a new map on every read, so writing into the returned map does not change the
     * message. Null or empty text gives an empty map. Otherwise the text itself is the key, tagged
     * TEXT.
     */
    override val stringsWithVariables: MutableMap<String, AttributeValueType> get() {
        val result = mutableMapOf<String, AttributeValueType>()
        val messageString = message
        if (!messageString.isNullOrEmpty()) {
            result[messageString] = AttributeValueType.TEXT
        }
        return result
    }

    /**
     * Base messages always pass. Subtypes can override this with their own checks.
     */
    open fun isValid(): Boolean = true

    companion object {
        private fun Set<String>.toLowerCase(): Set<String> {
            // An empty input returns emptySet() without mapping anything.
            return if (isEmpty()) {
                emptySet()
            } else {
                map {
                    it.lowercase()
                }.toSet()
            }
        }
    }
}
