/*
 * Chat message DTO of type CHAT, written and read by ChatMessageSerializer, carrying the message
 * text and an optional sender id.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.serialization.serializer.communication.ChatMessageSerializer

import kotlinx.serialization.Serializable

@Serializable(with = ChatMessageSerializer::class)
class ChatMessageDTO : MessageDTO {
  /**
   * Builds a new instance from message and senderId, then calls copyBaseAttributes on it with this
   * instance as the source.
   */
  fun copy(): ChatMessageDTO {
    return ChatMessageDTO(message, senderId).also {
      it.copyBaseAttributes(this)
    }
  }

  constructor() : super(MessageType.CHAT)

  constructor(message: String?, senderId: String? = null) : this() {
    this.senderId = senderId
    this.message = message
  }

  companion object {
    private const val serialVersionUID = -4398151271636598402L
  }
}
