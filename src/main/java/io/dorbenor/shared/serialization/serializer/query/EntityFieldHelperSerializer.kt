/*
 * Converts an EntityFieldHelper to and from a JSON object whose "parts" array holds one object per
 * EntityField, keeping the order of the parts list. Each part is written and read through
 * ValueWithInformationSerializer, so the layout inside each part is set there; this class only
 * adds the wrapper object and the array. Both directions need a kotlinx JSON encoder or decoder
 * and throw IllegalStateException for any other format.
 */
package io.dorbenor.shared.serialization.serializer.query

import io.dorbenor.shared.serialization.serializer.ValueWithInformationSerializer
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.EntityFieldHelper
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

@OptIn(InternalSerializationApi::class)
object EntityFieldHelperSerializer : KSerializer<EntityFieldHelper> {

    /**
     * Reads the whole element at once rather than walking the descriptor. The top level must be an
     * object and each array entry must be an object. A missing "parts" key ends in a
     * NullPointerException from the trailing !!, not in an empty helper.
     */
    override fun deserialize(decoder: Decoder): EntityFieldHelper {
        val jsonDecoder = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        val jsonDecodeJsonElement = jsonDecoder.decodeJsonElement()
        return (jsonDecodeJsonElement as? JsonObject ?: throw IllegalArgumentException("invalid json"))
            .get("parts")
            ?.jsonArray
            ?.map { jsonElement ->
                ValueWithInformationSerializer.deserializeValue(
                    jsonElement.jsonObject,
                    jsonDecoder
                ) as EntityField
            }
            ?.let { EntityFieldHelper(it) }!!
    }

    /**
     * Mirrors deserialize, so an empty parts list is written as {"parts":[]}. Each field gets its
     * own fresh object, which serializeValue fills in through the builder receiver.
     */
    override fun serialize(encoder: Encoder, value: EntityFieldHelper) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                put(
                    "parts",
                    buildJsonArray {
                        value.parts.forEach { entityField ->
                            add(
                                buildJsonObject {
                                    ValueWithInformationSerializer.serializeValue(this, jsonEncoder, entityField)
                                }
                            )
                        }
                    }
                )
            }
        )
    }

    override val descriptor =
        buildSerialDescriptor("EntityFieldHelperSerializer", StructureKind.OBJECT)

}
