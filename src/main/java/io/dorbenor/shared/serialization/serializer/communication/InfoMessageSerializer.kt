/*
 * Maps InfoMessageDTO to and from JSON as a MessageBaseSerializer subclass, using the keys iconId,
 * iconCode, replacements and fallbackMessage. Reading fills a default-constructed DTO from a
 * parsed JsonObject. Writing returns a block that puts the same four keys.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.InfoMessageDTO
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object InfoMessageSerializer : MessageBaseSerializer<InfoMessageDTO>(InfoMessageDTO::class) {
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): InfoMessageDTO {
        val infoMessageDTO = InfoMessageDTO()
        // contentOrNull returns the text of any primitive, so a number such as 3 becomes the
        // string "3". A missing key or JSON null gives null.
        infoMessageDTO.iconId = tree["iconId"]?.jsonPrimitive?.contentOrNull
        infoMessageDTO.iconCode = tree["iconCode"]?.jsonPrimitive?.contentOrNull
        // replacements is set only when the key exists, so a missing key keeps the value the new
        // DTO starts with. An explicit JSON null sets it to null.
        tree["replacements"]?.let { replacements ->
            infoMessageDTO.replacements = input.json.decodeFromJsonElement(MapSerializer(String.serializer(), String.serializer()).nullable, replacements)
        }
        infoMessageDTO.fallbackMessage = tree["fallbackMessage"]?.jsonPrimitive?.contentOrNull
        return infoMessageDTO
    }

    override fun serializeSpecific(output: JsonEncoder, value: InfoMessageDTO): JsonObjectBuilder.() -> Unit {
        return {
            // All four keys are always written, with null values as JSON null.
            put("iconId", output.json.encodeToJsonElement(String.serializer().nullable, value.iconId))
            put("iconCode", output.json.encodeToJsonElement(String.serializer().nullable, value.iconCode))
            put("replacements", output.json.encodeToJsonElement(MapSerializer(String.serializer(), String.serializer()).nullable, value.replacements))
            put("fallbackMessage", output.json.encodeToJsonElement(String.serializer().nullable, value.fallbackMessage))
        }
    }
}
