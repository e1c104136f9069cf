/*
 * Builds chat messages by storing the text up front in the inherited message field, which
 * createMessage then passes into ChatMessageDTO.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

class ChatMessageBuilder(
    message: String
) : MessageBuilder<ChatMessageBuilder, ChatMessageDTO>() {

    init {
        this.message = message
    }

    override fun createMessage() = ChatMessageDTO(message)
}
