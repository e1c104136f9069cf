/*
 * Serializes CreateExpirationInformationDTO by hand and works only with JSON. serialize builds a
 * JsonObject with five fields and writes it as one element. deserialize reads one element and
 * passes it to a public overload that takes an already parsed tree, which callers holding a
 * JsonObject can use directly. Missing keys fall back to null, false or 0.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.CreateExpirationInformationDTO
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@OptIn(InternalSerializationApi::class)
object CreateExpirationInformationDTOSerializer : KSerializer<CreateExpirationInformationDTO> {
  /**
   * The descriptor is contextual and declares no elements; data moves as whole JSON elements
   * instead.
   */
  override val descriptor: SerialDescriptor = buildSerialDescriptor(
    "CreateExpirationInformationDTOSerializer",
    SerialKind.CONTEXTUAL
  )

  override fun serialize(encoder: Encoder, value: CreateExpirationInformationDTO) {
    (encoder as? JsonEncoder)?.let { jsonEncoder ->
      val jsonObject = buildJsonObject {
        put("expirationText", jsonEncoder.json.encodeToJsonElement(value.expirationText))
        put(
          "validUntilTaskFinished",
          jsonEncoder.json.encodeToJsonElement(value.validUntilTaskFinished)
        )
        // Uses the nullable DateTimeSerializer, so a null date is written as JSON null.
        put("validUntil", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer.nullable, value.validUntil))
        put("forceExpiry", jsonEncoder.json.encodeToJsonElement(value.forceExpiry))
        put("validForHours", jsonEncoder.json.encodeToJsonElement(value.validForHours))
      }
      jsonEncoder.encodeJsonElement(jsonObject)
    } ?: throw IllegalStateException("encoder should be for json")
  }

  override fun deserialize(decoder: Decoder): CreateExpirationInformationDTO {
    // Throws IllegalStateException for a non-JSON decoder, and IllegalArgumentException when the
    // element is not an object, such as an array or a string.
    return ((decoder as? JsonDecoder)?.let { jsonDecoder ->
      (jsonDecoder.decodeJsonElement() as? JsonObject)?.let { tree ->
        deserialize(tree, jsonDecoder)
      } ?: throw IllegalArgumentException("invalid json")
    } ?: throw IllegalStateException("decoder should be for json"))
  }

  fun deserialize(tree: JsonObject, input: JsonDecoder): CreateExpirationInformationDTO {
    val expirationText = tree["expirationText"]?.let {
      input.json.decodeFromJsonElement<String?>(it)
    }
    val validUntilTaskFinished = tree["validUntilTaskFinished"]?.let {
      input.json.decodeFromJsonElement<String?>(it)
    }
    val validUntil = tree["validUntil"]?.let {
      input.json.decodeFromJsonElement(DateTimeSerializer.nullable, it)
    }
    val forceExpiry = tree["forceExpiry"]?.let {
      input.json.decodeFromJsonElement<Boolean?>(it)
    } ?: false

    // A missing or null value becomes 0; for example, {"validForHours":null} builds a DTO with 0
    // hours, just as an absent forceExpiry becomes false.
    val validForHours = tree["validForHours"]?.let {
      input.json.decodeFromJsonElement<Int?>(it)
    } ?: 0

    // Only validForHours is passed to the constructor; the other four fields are assigned on the
    // new instance afterwards.
    return CreateExpirationInformationDTO(validForHours).also {
      it.expirationText = expirationText
      it.validUntilTaskFinished = validUntilTaskFinished
      it.validUntil = validUntil
      it.forceExpiry = forceExpiry
    }
  }
}
