/*
 * Maps BonusMessageDTO's points field to and from JSON as a MessageBaseSerializer hook. Decoding
 * accepts either of two keys, but encoding always writes "points".
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.BonusMessageDTO
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

object BonusMessageSerializer : MessageBaseSerializer<BonusMessageDTO>(BonusMessageDTO::class) {

    /**
     * For example, {"bonusDocuments": 3} yields points 3, and an object with neither key yields 0.
     * A key that is present but not an integer throws rather than falling through to the next key.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): BonusMessageDTO = with(input) {
        // Falls back to "bonusDocuments" when "points" is missing
        return BonusMessageDTO(
                points = tree["points"]?.jsonPrimitive?.int
                        ?: tree["bonusDocuments"]?.jsonPrimitive?.int
                        ?: 0
        )
    }

    override fun serializeSpecific(output: JsonEncoder, value: BonusMessageDTO): JsonObjectBuilder.() -> Unit {
        return {
            // Only "points" is written, so input that used "bonusDocuments" comes back out under
            // "points".
            put("points", output.json.encodeToJsonElement(Int.serializer(), value.points))
        }
    }
}
