/*
 * Writes a MultiProcessError as one string and reads it back. A round trip works only if
 * getSerializedString and MultiProcessError.fromString agree on the same text format.
 */
package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.process.MultiProcessError
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a [MultiProcessError] as its serialized string and restores it via [MultiProcessError.fromString].
 */
@OptIn(InternalSerializationApi::class)
internal object MultiProcessErrorSerializer : KSerializer<MultiProcessError> {
    /**
     * This is a getter, so a new descriptor is built on each access.
     */
    override val descriptor: SerialDescriptor
        get() = buildSerialDescriptor(
            serialName = "MultiProcessErrorSerializer",
            kind = StructureKind.OBJECT
        )

    /**
     * Nothing here catches errors, so a failure in fromString on unreadable text reaches the
     * caller.
     */
    override fun deserialize(decoder: Decoder): MultiProcessError =
        MultiProcessError.fromString(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: MultiProcessError) {
        encoder.encodeString(value.getSerializedString())
    }
}
