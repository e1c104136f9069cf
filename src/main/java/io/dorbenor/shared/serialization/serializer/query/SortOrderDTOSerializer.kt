/*
 * Converts a SortOrder to and from one JSON object with the keys "baseAttribute", "descending" and
 * "nullsFirst", and works only with the kotlinx JSON encoder and decoder. The base attribute is
 * handled by ValueWithInformationSerializer, which writes into and reads from the same object
 * under "baseAttribute". The two flags are plain booleans. Decoding always builds a SortOrderDTO,
 * whichever SortOrder implementation was encoded.
 */
package io.dorbenor.shared.serialization.serializer.query

import io.dorbenor.shared.serialization.serializer.ValueWithInformationSerializer
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.SortOrder
import io.dorbenor.shared.storage.query.SortOrderDTO
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SortOrderDTOSerializer : KSerializer<SortOrder> {
   /**
    * The descriptor declares no elements, because both directions read and write the JSON tree
    * directly rather than going through structured encoding.
    */
   override val descriptor: SerialDescriptor = buildSerialDescriptor(
        SortOrderDTOSerializer::class.simpleName!!, StructureKind.OBJECT
    )

    override fun deserialize(decoder: Decoder): SortOrder {
        // Any format other than JSON fails here with IllegalStateException, since the rest of the
        // code needs the raw JsonObject.
        val jsonDecoder = checkNotNull(decoder as? JsonDecoder) { "decoder should be for json" }
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: throw IllegalArgumentException("invalid json")

        // The cast throws ClassCastException if the decoded value is not an EntityField.
        val field = ValueWithInformationSerializer.deserializeValue(jsonObject, jsonDecoder, "baseAttribute") as EntityField
        // Missing flags default to false, so {"baseAttribute": …} alone gives isDescending = false
        // and nullsFirst = false. A present value that is not a boolean literal makes the boolean
        // accessor throw.
        return SortOrderDTO(
            baseAttribute = field,
            isDescending = jsonObject["descending"]?.jsonPrimitive?.boolean ?: false,
            nullsFirst = jsonObject["nullsFirst"]?.jsonPrimitive?.boolean ?: false
        )
    }

    override fun serialize(encoder: Encoder, value: SortOrder) {
        val jsonEncoder = checkNotNull(encoder as? JsonEncoder) { "encoder should be for json" }
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                // The attribute is written under the same key that deserializeValue reads back.
                ValueWithInformationSerializer.serializeValue(this, jsonEncoder, value.baseAttribute, "baseAttribute")
                put("descending", jsonEncoder.json.encodeToJsonElement(value.isDescending))
                put("nullsFirst", jsonEncoder.json.encodeToJsonElement(value.nullsFirst))
            }
        )
    }
}
