/*
 * Supplies the status-specific part of StatusMessageDTO JSON to MessageBaseSerializer. Reading
 * decodes the "status" key into a ConversationStatus, and writing returns a builder block that
 * puts the status back under the same key.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.ConversationStatus
import io.dorbenor.shared.domain.dtos.communication.messages.StatusMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal object StatusMessageSerializer : MessageBaseSerializer<StatusMessageDTO>(StatusMessageDTO::class) {

    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): StatusMessageDTO {
        // A missing or null "status" makes !! throw NullPointerException.
        return StatusMessageDTO(status = tree["status"]?.let { element ->
            input.json.decodeFromJsonElement<ConversationStatus?>(element)
        }!!)
    }

    /**
     * Nothing is written here directly; the returned block only adds "status" once it is applied
     * to a JsonObjectBuilder.
     */
    override fun serializeSpecific(output: JsonEncoder, value: StatusMessageDTO): JsonObjectBuilder.() -> Unit = {
        put("status", output.json.encodeToJsonElement(value.status))
    }
}
