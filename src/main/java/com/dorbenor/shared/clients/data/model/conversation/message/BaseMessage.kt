package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore

@Suppress("PropertyName")
open class BaseMessage : RealmObject, DTOEntity<MessageDTO> {

    /**
     * Each new instance gets its own freshly generated id until one is assigned.
     */
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null

    // Derived from syncStatusValue through the interface defaults; not stored itself.
    @Ignore
    override var syncStatus: SyncStatus
        get() = super.syncStatus
        set(value) {
            super.syncStatus = value
        }

    var modified: RealmInstant? = null
    var conversation: Conversation? = null
    var index = -1
    var senderId: String? = null
    /**
     * Defaults to the moment the object is created, not to any server time.
     */
    var timestamp: RealmInstant = RealmInstant.now()
    var message: String? = null
    var important: Boolean = false
    var isProcessed: Boolean = false
    var senderName: String? = null
    var sourceModule: String? = null
    var typeValue: String = MessageType.CHAT.value!!
    var directionValue: String? = null

    private var onlyVisibleForValue: String? = null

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
     * Returns null instead of throwing when typeValue is not a MessageType constant name. valueOf
     * matches the constant name exactly, including case.
     */
    fun getType() : MessageType? {
        return typeValue?.let {
            try {
                MessageType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Never returns null. A null directionValue, or one that is not a Direction constant name,
     * makes the !! throw NullPointerException, so callers may only use this when a valid direction
     * is stored.
     */
    fun getDirection(): Direction {
        return directionValue?.let {
            try {
                Direction.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }!!
    }

}
