/*
 * Fallback strategy for actions whose type cannot be resolved. It reads nothing from the decoder
 * and returns an ActionGroupDTO with both constructor arguments null. Its descriptor is a
 * contextual placeholder with no elements.
 */
package io.dorbenor.shared.serialization.serializer.action

import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder

object UnknownActionDeserializer : DeserializationStrategy<ActionGroupDTO> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("UnknownActionDeserializer", SerialKind.CONTEXTUAL)

    override fun deserialize(decoder: Decoder) = ActionGroupDTO(null, null)
}
