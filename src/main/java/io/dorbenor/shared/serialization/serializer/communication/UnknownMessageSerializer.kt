/*
 * Plugs a message type with no specific fields into MessageBaseSerializer: decoding ignores the
 * tree, and encoding adds nothing.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

internal object UnknownMessageSerializer : MessageBaseSerializer<MessageDTO>(MessageDTO::class) {

    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): MessageDTO {
        // Every input, whatever keys it holds, yields a new MessageDTO built with its no-argument
        // constructor.
        return MessageDTO()
    }

    /**
     * The empty block leaves the builder unchanged.
     */
    override fun serializeSpecific(output: JsonEncoder, value: MessageDTO): JsonObjectBuilder.() -> Unit = {}
}
