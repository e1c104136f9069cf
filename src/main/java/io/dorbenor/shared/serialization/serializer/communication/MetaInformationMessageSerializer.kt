/*
 * Handles messages whose only own field is a string-to-string "information" map. The shared fields
 * are handled by MessageBaseSerializer.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object MetaInformationMessageSerializer :
    MessageBaseSerializer<MetaInformationMessageDTO>(MetaInformationMessageDTO::class) {

    /**
     * A missing key or JSON null yields an empty LinkedHashMap, so the constructor never receives
     * null.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject) = MetaInformationMessageDTO(
        tree["information"]?.let {
            input.json.decodeFromJsonElement<Map<String, String>?>(it)
        } ?: LinkedHashMap()
    )

    override fun serializeSpecific(output: JsonEncoder, value: MetaInformationMessageDTO): (JsonObjectBuilder.() -> Unit) = {
        put("information", output.json.encodeToJsonElement(value.information))
    }
}
