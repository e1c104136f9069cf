/*
 * Stores a chat message as a Realm object and converts it to and from MessageDTO. The message type
 * and direction are kept as raw strings and exposed as enums. The type decides which one of
 * fifteen payload fields nativeMessage and getDTO read. copyFrom fills only the common fields from
 * a DTO, while payloads are assigned separately through nativeMessage. toDTO asks getDTO for a
 * type-specific DTO and then overwrites its common fields, so the payload DTO supplies everything
 * except the fields set there.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

@Suppress("PropertyName")
open class BaseMessage : RealmObject, DTOEntity<MessageDTO> {

    /**
     * A fresh object gets a new unique key here. copyFrom replaces it with the DTO id only when
     * isNew is true, so an existing record keeps its key across updates.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    /**
     * This is the raw string behind syncStatus. copyFrom sets it directly rather than going
     * through the enum property.
     */
    override var syncStatusValue: String? = null

    // Derived from syncStatusValue through the interface defaults; not stored itself.
    @Ignore
    override var syncStatus: SyncStatus?
        get() = super.syncStatus
        set(value) {
            super.syncStatus = value
        }

    override var modified: RealmInstant? = null
    var conversation: Conversation? = null
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    var index = -1
    var senderId: String? = null
    /**
     * Defaults to the creation time, and copyFrom overwrites it with the DTO timestamp.
     */
    var timestamp: RealmInstant = RealmInstant.now()
    var message: String? = null
    var important: Boolean = false
    var isProcessed: Boolean = false
    var senderName: String? = null
    var sourceModule: String? = null
    /**
     * The type getter parses this with valueOf, so type reads back only when MessageType's value
     * string equals its constant name. The !! throws if CHAT has a null value.
     */
    var typeValue: String = MessageType.CHAT.value!!
    /**
     * Null until direction or copyFrom assigns it, so reading direction on a new object throws.
     */
    var directionValue: String? = null

    // Stored as a comma-separated string
    var onlyVisibleForValue: String? = null

    /**
     * Empty segments are dropped, so an empty set is stored as "" and reads back as an empty set;
     * null stays null. Entries containing commas would split on read.
     */
    var onlyVisibleFor: Set<String>?
        get() = onlyVisibleForValue?.split(",")?.filter { it.isNotEmpty() }?.toSet()
        set(v) {
            onlyVisibleForValue = v?.joinToString(",")
        }

    var bonusMessage: BonusMessage? = null
    var chatMessage: ChatMessage? = null
    var documentMessage: DocumentMessage? = null
    var metaInfoMessage: MetaInformationMessage? = null
    var ratingMessage: RatingMessage? = null
    var statusMessage: StatusMessage? = null
    var userInfoMessage: UserInformationMessage? = null
    var voiceMessage: VoiceMessage? = null
    var requestDocumentsMessage: RequestDocumentsMessage? = null
    var requestActionMessage: RequestActionMessage? = null
    var actionResultMessage: ActionResultMessage? = null
    var participantStateMessage: ParticipantStateMessage? = null
    var contactInformationMessage: ContactInformationMessage? = null
    var infoMessage: InfoMessage? = null
    var notificationMessage: NotificationMessage? = null

    /**
     * Reads as null instead of throwing when typeValue is not a MessageType constant name. valueOf
     * matches the constant name exactly, including case.
     */
    var type: MessageType?
        get() = typeValue.let {
            try {
                MessageType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            // Assigning null stores "", which valueOf rejects, so type then reads back as null and
            // nativeMessage returns null.
            typeValue = value?.value ?: ""
        }

    /**
     * Never null. A null directionValue, or one that is not a Direction constant name, makes the
     * !! throw NullPointerException, so callers may only read this when a valid direction is
     * stored.
     */
    var direction: Direction
        get() = directionValue?.let {
            try {
                Direction.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }!!
        set(value) {
            // Stores the enum's value string, which the getter can parse back only if it equals
            // the constant name.
            directionValue = value.value
        }

    // Payload object matching the current message type
    var nativeMessage: RealmObject?
        get() = when (type) {
            MessageType.CHAT -> chatMessage
            MessageType.DOCUMENT -> documentMessage
            MessageType.BONUS -> bonusMessage
            MessageType.USER_INFO -> userInfoMessage
            MessageType.STATUS -> statusMessage
            MessageType.META_INFORMATION -> metaInfoMessage
            MessageType.VOICE -> voiceMessage
            MessageType.RATING -> ratingMessage
            MessageType.REQUEST_DOCUMENTS -> requestDocumentsMessage
            MessageType.CONTACT_INFORMATION -> contactInformationMessage
            MessageType.REQUEST_ACTION -> requestActionMessage
            MessageType.ACTION_RESULT -> actionResultMessage
            MessageType.PARTICIPANT_STATE -> participantStateMessage
            MessageType.INFO -> infoMessage
            MessageType.NOTIFICATION -> notificationMessage
            else -> null
        }
        set(value) {
            // Picks the target field by the payload's runtime class and leaves typeValue
            // unchanged. A payload whose class does not match the stored type is kept but not
            // returned by the getter. Unrecognized objects and null are ignored, and the other
            // payload fields are never cleared.
            when (value) {
                is ChatMessage -> chatMessage = value
                is DocumentMessage -> documentMessage = value
                is BonusMessage -> bonusMessage = value
                is UserInformationMessage -> userInfoMessage = value
                is StatusMessage -> statusMessage = value
                is MetaInformationMessage -> metaInfoMessage = value
                is VoiceMessage -> voiceMessage = value
                is RatingMessage -> ratingMessage = value
                is RequestDocumentsMessage -> requestDocumentsMessage = value
                is ContactInformationMessage -> contactInformationMessage = value
                is RequestActionMessage -> requestActionMessage = value
                is ActionResultMessage -> actionResultMessage = value
                is ParticipantStateMessage -> participantStateMessage = value
                is InfoMessage -> infoMessage = value
                is NotificationMessage -> notificationMessage = value
                else -> {}
            }
        }

    /**
     * Copies the shared fields only. Payload objects, conversation and index are left as they are,
     * so callers must set nativeMessage separately for the DTO's content to be stored.
     */
    override fun copyFrom(dto: MessageDTO, isNew: Boolean) {
        if (isNew) fId = dto.id
        deleted = false
        // Marks the record as matching the DTO it was just filled from and clears any deleted
        // flag.
        syncStatusValue = SyncStatus.UNCHANGED.value
        senderId = dto.senderId
        type = dto.type
        // This fails if dto.direction is null, because the setter dereferences the value.
        direction = dto.direction
        timestamp = dto.timestamp.toRealmInstant()
        message = dto.message
        important = dto.important
        onlyVisibleFor = dto.onlyVisibleFor
        senderName = dto.senderName
        sourceModule = dto.sourceModule
        isProcessed = dto.processed
    }

    /**
     * The type is not assigned here; it comes from the DTO that getDTO built. Reading direction
     * throws when directionValue is null or invalid, so this conversion fails for such records.
     */
    override fun toDTO() = getDTO().apply {
        id = fId
        senderId = this@BaseMessage.senderId
        direction = this@BaseMessage.direction
        timestamp = this@BaseMessage.timestamp.toDateTime()
        message = this@BaseMessage.message
        important = this@BaseMessage.important
        onlyVisibleFor = this@BaseMessage.onlyVisibleFor
        senderName = this@BaseMessage.senderName
        sourceModule = this@BaseMessage.sourceModule
        processed = this@BaseMessage.isProcessed
    }

    /**
     * Example: with type CHAT and chatMessage null, the when yields null and a bare
     * MessageDTO(CHAT) is returned. With an unparseable typeValue, type is null, the else branch
     * gives null, and type!! throws NullPointerException.
     */
    fun getDTO(): MessageDTO {
        return when (type) {
            MessageType.CHAT -> chatMessage?.toDTO()
            MessageType.DOCUMENT -> documentMessage?.toDTO()
            MessageType.BONUS -> bonusMessage?.toDTO()
            MessageType.USER_INFO -> userInfoMessage?.toDTO()
            MessageType.STATUS -> statusMessage?.toDTO()
            MessageType.META_INFORMATION -> metaInfoMessage?.toDTO()
            MessageType.VOICE -> voiceMessage?.toDTO()
            MessageType.RATING -> ratingMessage?.toDTO()
            MessageType.REQUEST_DOCUMENTS -> requestDocumentsMessage?.toDTO()
            MessageType.CONTACT_INFORMATION -> contactInformationMessage?.toDTO()
            MessageType.REQUEST_ACTION -> requestActionMessage?.toDTO()
            MessageType.ACTION_RESULT -> actionResultMessage?.toDTO()
            MessageType.PARTICIPANT_STATE -> participantStateMessage?.toDTO()
            MessageType.INFO -> infoMessage?.toDTO()
            MessageType.NOTIFICATION -> notificationMessage?.toDTO()
            else -> null
        } ?: MessageDTO(type!!)
    }

}
