package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.types.RealmObject

/**
 * Holds one nullable reference per message kind; nothing here enforces that exactly one is set, so
 * readers must handle none or several.
 */
open class BaseMessage : RealmObject, DTOEntity<MessageDTO> {

    /**
     * Every field defaults to null, so Realm can create the object through its no-argument
     * constructor.
     */
    var statusMessage: StatusMessage? = null
    var infoMessage: InfoMessage? = null
    var documentMessage: DocumentMessage? = null
    var bonusMessage: BonusMessage? = null
    var chatMessage: ChatMessage? = null
    var notificationMessage: NotificationMessage? = null
    var contactInformationMessage: ContactInformationMessage? = null
    var participantStateMessage: ParticipantStateMessage? = null
    var ratingMessage: RatingMessage? = null
    var metaInfoMessage: MetaInformationMessage? = null
    var userInfoMessage: UserInformationMessage? = null
    var requestActionMessage: RequestActionMessage? = null
    var requestDocumentsMessage: RequestDocumentsMessage? = null
}
