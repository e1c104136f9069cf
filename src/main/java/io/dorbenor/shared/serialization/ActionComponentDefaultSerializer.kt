/*
 * Serializes an action component by delegating to the serializer that its type's getSerializer
 * returns. It only writes: there is no deserialize here. The descriptor is an element-free class
 * descriptor named ActionComponentDTO.
 */
package io.dorbenor.shared.serialization

import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.serialization.serializer.action.getSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an action component with the serializer that its type names, the counterpart of
 * ActionPolymorphicSerializer.
 */
object ActionComponentDefaultSerializer : SerializationStrategy<ActionComponentDTO> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ActionComponentDTO")

    /**
     * The cast is unchecked, so a serializer that does not match the value's runtime class shows
     * up only when serialize runs, not at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ActionComponentDTO) {
        (value.type.getSerializer() as KSerializer<ActionComponentDTO>).serialize(encoder, value)
    }
}
