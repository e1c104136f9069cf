/*
 * Maps RatingMessageDTO to and from the JSON fields nrOfStars and comment, as the type-specific
 * part of MessageBaseSerializer. Reading falls back when fields are absent, and writing emits the
 * comment twice.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.RatingMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

object RatingMessageSerializer : MessageBaseSerializer<RatingMessageDTO>(RatingMessageDTO::class) {

    /**
     * A missing nrOfStars becomes 0, while a non-integer value makes int throw. The correctly
     * spelled comment key wins over the other spelling, and a JSON null gives null through
     * contentOrNull.
     */
    override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject) = RatingMessageDTO(
        nrOfStars = tree["nrOfStars"]?.jsonPrimitive?.int ?: 0,
        comment = (tree["comment"] ?: tree["commment"])?.jsonPrimitive?.contentOrNull,
    )

    /**
     * Every call puts all three keys. When comment is null, it is encoded as JSON null rather than
     * left out.
     */
    override fun serializeSpecific(output: JsonEncoder, value: RatingMessageDTO): JsonObjectBuilder.() -> Unit = {
        put("nrOfStars", output.json.encodeToJsonElement(value.nrOfStars))
        put("comment", output.json.encodeToJsonElement(value.comment))
        // Also written under the misspelled key that deserializeSpecific accepts as a fallback.
        put("commment", output.json.encodeToJsonElement(value.comment))
    }
}
