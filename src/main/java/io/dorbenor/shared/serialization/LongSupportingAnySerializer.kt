/*
 * Lets a field typed Any be read from JSON by inspecting each element before decoding and handing
 * it to a String or Long deserializer. The descriptor declares a string primitive.
 */
package io.dorbenor.shared.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * Deserializes a JSON primitive either as a [String] (if quoted) or as a [Long].
 */
@Serializer(forClass = Any::class)
object LongSupportingAnySerializer : JsonContentPolymorphicSerializer<Any>(Any::class) {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LongSerializer", PrimitiveKind.STRING)

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Any> {
        // Objects and arrays are rejected with IllegalArgumentException; unquoted values that are
        // not integers, such as true or 1.5, reach the Long deserializer and fail there.
        if (element !is JsonPrimitive) {
            throw IllegalArgumentException()
        }
        return if (element.isString) {
            String.serializer()
        } else {
            Long.serializer()
        }
    }
}
