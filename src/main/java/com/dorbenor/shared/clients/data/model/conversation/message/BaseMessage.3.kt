package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.extensions.getValue
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.realm.kotlin.types.RealmObject

// Persisted Realm properties; the Realm compiler plugin generates the managed accessors
// that read and write through the object reference once the object is stored.
open class BaseMessage : RealmObject, DTOEntity<MessageDTO> {
    var isProcessed: Boolean = false

    var directionValue: String? = null

    var onlyVisibleForValue: String? = null

    var senderName: String? = null

    var sourceModule: String? = null

    /**
     * Holds the message type as its string value; setType writes it from a MessageType.
     */
    var typeValue: String? = null

    fun setType(value: MessageType) {
        // The !! throws NullPointerException when getValue() returns null, so setType never stores
        // null; typeValue stays null until assigned.
        typeValue = value.getValue()!!
    }

    var actionResultMessage: ActionResultMessage? = null

}
