/*
 * Converts an Amount to and from JSON by handing its wrapped ComposedAttribute to the
 * ComposedAttribute serializer of the active Json instance. Both directions accept only JSON
 * encoders and decoders, and any other format throws IllegalStateException.
 */
package io.dorbenor.shared.serialization.serializer.attributes.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AmountSerializer : KSerializer<Amount> {
    override val descriptor = buildSerialDescriptor("AmountSerializer", SerialKind.CONTEXTUAL)

    override fun deserialize(decoder: Decoder): Amount {
        val jsonDecoder = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        // The input must be a JSON object; an array or a primitive throws
        // IllegalArgumentException.
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw IllegalArgumentException("invalid json")
        // The attribute is read from the "wrapped" key, and a missing key makes the !! throw
        // NullPointerException.
        return Amount(
                jsonDecoder.json.decodeFromJsonElement(
                        ComposedAttribute.serializer(),
                        jsonObject["wrapped"]!!,
                )
        )
    }

    override fun serialize(encoder: Encoder, value: Amount) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        // The encoded form of value.wrapped becomes the output element itself, with no enclosing
        // object or key.
        jsonEncoder.encodeJsonElement(
            jsonEncoder.json.encodeToJsonElement(
                    ComposedAttribute.serializer(), value.wrapped
            )
        )
    }
}
