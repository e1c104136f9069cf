/*
 * Reads and writes ExpirationInformation as a JSON object and works only with kotlinx JSON
 * encoders and decoders. Both directions choose between the base type and
 * CreateExpirationInformationDTO. When reading, a validForHours key sends the whole parsed object
 * to CreateExpirationInformationDTOSerializer. When writing, an instance of that subtype goes to
 * the same serializer. Otherwise expirationText, validUntilTaskFinished, validUntil and
 * forceExpiry are handled by name, with validUntil going through DateTimeSerializer.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.CreateExpirationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

@OptIn(InternalSerializationApi::class)
object ExpirationInformationSerializer : KSerializer<ExpirationInformation> {
    /**
     * The descriptor is of contextual kind and declares no elements. The JSON shape is built by
     * hand in serialize and deserialize instead.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor("ExpirationInformationSerializer", SerialKind.CONTEXTUAL)

    override fun deserialize(decoder: Decoder): ExpirationInformation {
        // A non-JSON decoder fails here with an IllegalStateException from error. A JSON value
        // that is not an object fails on the next line with IllegalArgumentException.
        val jsonDecoder = decoder as? JsonDecoder ?: error("decoder should be for json")
        val json = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")

        val expirationText = json["expirationText"]?.let { element ->
            jsonDecoder.json.decodeFromJsonElement(String.serializer().nullable, element)
        }
        val validUntilTaskFinished = json["validUntilTaskFinished"]?.let { element ->
            jsonDecoder.json.decodeFromJsonElement(String.serializer().nullable, element)
        }
        val validUntil = json["validUntil"]?.let { element ->
            jsonDecoder.json.decodeFromJsonElement(DateTimeSerializer.nullable, element)
        }
        // A missing forceExpiry key and a JSON null both decode to false.
        val forceExpiry = json["forceExpiry"]?.let { element ->
            jsonDecoder.json.decodeFromJsonElement(Boolean.serializer().nullable, element)
        } ?: false

        // A "validForHours" field marks the object as a CreateExpirationInformationDTO
        return if (json["validForHours"] != null) {
            // The test checks only that the key exists. So {"validForHours": null} also takes this
            // branch, because JSON null is a JsonElement and not a Kotlin null.
            CreateExpirationInformationDTOSerializer.deserialize(json, decoder)
        } else {
            // The base type is created with its no-argument constructor and then filled through
            // its mutable properties.
            ExpirationInformation().also {
                it.expirationText = expirationText
                it.validUntilTaskFinished = validUntilTaskFinished
                it.validUntil = validUntil
                it.forceExpiry = forceExpiry
            }
        }
    }

    override fun serialize(encoder: Encoder, value: ExpirationInformation) {
        // The cast runs before the subtype check, so a CreateExpirationInformationDTO also needs a
        // JSON encoder.
        val jsonEncoder = encoder as? JsonEncoder ?: error("encoder should be for json")
        if (value is CreateExpirationInformationDTO) {
            CreateExpirationInformationDTOSerializer.serialize(encoder, value)
        } else {
            // No validForHours key is written here, so this output reads back as a plain
            // ExpirationInformation rather than the subtype.
            val json = buildJsonObject {
                put("expirationText", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.expirationText))
                put("validUntilTaskFinished", jsonEncoder.json.encodeToJsonElement(String.serializer().nullable, value.validUntilTaskFinished))
                put("validUntil", jsonEncoder.json.encodeToJsonElement(DateTimeSerializer.nullable, value.validUntil))
                put("forceExpiry", jsonEncoder.json.encodeToJsonElement(Boolean.serializer(), value.forceExpiry))
            }
            jsonEncoder.encodeJsonElement(json)
        }
    }
}
