/*
 * Converts ParticipantWithRole to and from a flat JSON object and works only with the JSON decoder
 * and encoder. deserialize builds the object from the required id, name, type and role, then sets
 * optional properties only for keys that are present. serialize writes all ten keys, nulls
 * included, so its output reads back through the same path.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.ParticipantWithRole
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Custom JSON-only serializer for ParticipantWithRole.
 */
object ParticipantWithRoleSerializer : KSerializer<ParticipantWithRole> {
  /**
   * The descriptor declares no elements, because the JSON element is built and read by hand below.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ParticipantWithRoleSerializer")

  override fun deserialize(decoder: Decoder): ParticipantWithRole {
    // A non-JSON decoder fails here with IllegalStateException, and a top-level element that is
    // not an object fails on the next line with IllegalArgumentException.
    val jsonDecoder = decoder as? JsonDecoder ?: error("decoder should be for json")
    val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
    // A missing id, name, type or role key throws a NullPointerException from !!, and role text
    // that is not an exact Role constant name makes valueOf throw.
    val participant = ParticipantWithRole(
      jsonObject["id"]!!.jsonPrimitive.content,
      jsonObject["name"]!!.jsonPrimitive.content,
      ParticipantType.fromString(jsonObject["type"]!!.jsonPrimitive.content),
      Role.valueOf(jsonObject["role"]!!.jsonPrimitive.content)
    ).apply {
      // contentOrNull maps a JSON null to Kotlin null for the three text fields, while joined and
      // invited must be JSON booleans when present.
      jsonObject["kind"]?.also { kind = it.jsonPrimitive.contentOrNull }
      jsonObject["phoneNumber"]?.also { phoneNumber = it.jsonPrimitive.contentOrNull }
      jsonObject["externalId"]?.also { externalId = it.jsonPrimitive.contentOrNull }
      jsonObject["joined"]?.also { joined = it.jsonPrimitive.boolean }
      jsonObject["invited"]?.also { invited = it.jsonPrimitive.boolean }
      jsonObject["attributes"]?.also {
        attributes = jsonDecoder.json.decodeFromJsonElement(
          MapSerializer(String.serializer(), String.serializer()), it
        ).toMutableMap()
      }
    }
    return participant
  }

  override fun serialize(encoder: Encoder, value: ParticipantWithRole) {
    val jsonEncoder = encoder as? JsonEncoder ?: error("encoder should be for json")
    val jsonObject = buildJsonObject {
      put("id", value.id)
      put("name", value.name)
      // Both enums are written by name. Role reads back through valueOf, and type reads back only
      // if ParticipantType.fromString accepts that name.
      put("type", value.type.name)
      put("role", value.role.name)
      // A null value is written as JSON null rather than omitted.
      put("kind", value.kind)
      put("phoneNumber", value.phoneNumber)
      put("externalId", value.externalId)
      put("joined", value.joined)
      put("invited", value.invited)
      put("attributes", jsonEncoder.json.encodeToJsonElement(
        MapSerializer(String.serializer(), String.serializer()), value.attributes)
      )
    }
    jsonEncoder.encodeJsonElement(jsonObject)
  }
}
