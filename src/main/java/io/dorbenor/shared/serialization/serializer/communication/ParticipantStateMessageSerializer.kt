/*
 * Writes and reads the participant-state fields of a ParticipantStateMessageDTO as JSON, as the
 * two overrides of MessageBaseSerializer. serializeSpecific returns a callback that adds four keys
 * to a JsonObjectBuilder. deserializeSpecific fills a new DTO from the parsed tree, requiring
 * eventType and treating the other three keys as optional.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ParticipantStateMessageDTO
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.boolean

object ParticipantStateMessageSerializer : MessageBaseSerializer<ParticipantStateMessageDTO>(ParticipantStateMessageDTO::class) {
  override fun serializeSpecific(
    output: JsonEncoder,
    value: ParticipantStateMessageDTO
  ): (JsonObjectBuilder) -> Unit {
    return {
      it.put("eventType", output.json.encodeToJsonElement(value.eventType))
      it.put("participants", output.json.encodeToJsonElement(value.participants))
      it.put("execute", output.json.encodeToJsonElement(value.execute))
      it.put("metaInformation", output.json.encodeToJsonElement(value.metaInformation))
    }
  }

  override fun deserializeSpecific(input: JsonDecoder, tree: JsonObject): ParticipantStateMessageDTO {
    return ParticipantStateMessageDTO().apply {
      // eventType is required. A missing key makes let yield null, and a JSON null decodes to null
      // through the nullable serializer, so in both cases the !! throws a NullPointerException.
      this.eventType = tree["eventType"]?.let {
        input.json.decodeFromJsonElement(ParticipantStateMessageDTO.ParticipantEventType.serializer().nullable, it)
      }!!
      tree["participants"]?.also {
        participants = input.json.decodeFromJsonElement(it)
      }
      tree["execute"]?.also {
        // When present, execute must be a JSON primitive holding true or false. Anything else
        // makes jsonPrimitive or boolean throw.
        tree["execute"]?.jsonPrimitive?.also {
          execute = it.boolean
        }
      }
      tree["metaInformation"]?.also {
        metaInformation = input.json.decodeFromJsonElement(it)
      }
    }
  }
}
