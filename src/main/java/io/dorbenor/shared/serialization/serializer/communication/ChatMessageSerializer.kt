/*
 * Handles ChatMessageDTO, which has no message-specific fields: the builder block adds nothing,
 * and decoding ignores the tree and returns a fresh ChatMessageDTO(), so extra keys are dropped.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

object ChatMessageSerializer : MessageBaseSerializer<ChatMessageDTO>(ChatMessageDTO::class) {
  override fun serializeSpecific(
    output: JsonEncoder,
    value: ChatMessageDTO
  ): (JsonObjectBuilder.() -> Unit) = {
  }

  override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): ChatMessageDTO {
    return ChatMessageDTO()
  }
}
