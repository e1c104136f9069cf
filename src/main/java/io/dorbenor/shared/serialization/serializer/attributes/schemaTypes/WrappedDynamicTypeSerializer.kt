/*
 * Declares a serializer for WrappedDynamicType with any type argument, limited to JSON encoders
 * and decoders.
 */
package io.dorbenor.shared.serialization.serializer.attributes.schemaTypes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.WrappedDynamicType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object WrappedDynamicTypeSerializer : KSerializer<WrappedDynamicType<*>> {

    /**
     * The descriptor name differs from the class name, and it is the name a format sees for this
     * type.
     */
    override val descriptor = buildSerialDescriptor("DynamicTypeBaseSerializer", StructureKind.OBJECT)

    override fun deserialize(decoder: Decoder): WrappedDynamicType<*> {
        // A non-JSON decoder is rejected with IllegalStateException before any input is read.
        val jsonDecoder = decoder as? JsonDecoder ?: throw IllegalStateException("decoder should be for json")
        jsonDecoder.decodeJsonElement()
        TODO("Not yet implemented")
    }

    override fun serialize(encoder: Encoder, value: WrappedDynamicType<*>) {
        // The cast result is not kept; this line only enforces that the encoder is a JsonEncoder.
        encoder as? JsonEncoder ?: throw IllegalStateException("encoder should be for json")
        TODO("Not yet implemented")
    }
}
