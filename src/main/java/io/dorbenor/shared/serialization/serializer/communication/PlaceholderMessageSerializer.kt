/*
 * Supplies the message-specific part for PlaceholderMessageDTO, which has no fields of its own.
 * Reading ignores the JSON tree and builds a new DTO, and writing contributes an empty builder
 * block, so the output holds only entries added elsewhere.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

object PlaceholderMessageSerializer : MessageBaseSerializer<PlaceholderMessageDTO>(PlaceholderMessageDTO::class) {

    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject) = PlaceholderMessageDTO()

    override fun serializeSpecific(output: JsonEncoder, value: PlaceholderMessageDTO): JsonObjectBuilder.() -> Unit = {}

}
