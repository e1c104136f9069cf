package io.dorbenor.shared.serialization.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum constant by its name. A name that valueOf does not know decodes as fallback, so
 * constants added on the server later do not fail the whole object.
 */
internal abstract class EnumWithFallbackSerializer<T : Enum<T>>(
    private val valueOf: (String) -> T,
    private val fallback: T,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(fallback.declaringJavaClass.name, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(value.name)

    override fun deserialize(decoder: Decoder): T = try {
        valueOf(decoder.decodeString())
    } catch (e: IllegalArgumentException) {
        fallback
    }
}
