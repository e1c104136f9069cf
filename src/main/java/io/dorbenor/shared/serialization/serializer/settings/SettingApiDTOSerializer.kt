/*
 * Maps SettingApiDTO to and from SettingApiDTOSurrogate, so the generated surrogate serializer
 * supplies both the wire shape and the descriptor. Both directions copy value, priority and type
 * (as valueType), then the id, modified, created, deleted and version properties. Any property
 * that is not copied here is lost on a round trip.
 */
package io.dorbenor.shared.serialization.serializer.settings

import io.dorbenor.shared.domain.dtos.SettingApiDTO
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SettingApiDTOSerializer : KSerializer<SettingApiDTO<*>> {
   override val descriptor: SerialDescriptor = SettingApiDTOSurrogate.serializer().descriptor

   override fun deserialize(decoder: Decoder): SettingApiDTO<*> {
      val surrogate = decoder.decodeSerializableValue(SettingApiDTOSurrogate.serializer())

      // The generic type argument is not restored. The value stays as the Any? produced by the
      // surrogate's value serializer.
      return SettingApiDTO(
         value = surrogate.value,
         type = surrogate.valueType,
         priority = surrogate.priority
      ).apply {
         // These are assigned after construction because the constructor used here takes only
         // value, type and priority.
         id = surrogate.id
         modified = surrogate.modified
         created = surrogate.created
         deleted = surrogate.deleted
         version = surrogate.version
      }
   }

   override fun serialize(encoder: Encoder, value: SettingApiDTO<*>) {
      // On the wire the type appears under the surrogate's property name, valueType.
      encoder.encodeSerializableValue(
         SettingApiDTOSurrogate.serializer(),
         SettingApiDTOSurrogate(
            value = value.value,
            valueType = value.type,
            priority = value.priority,
         ).apply {
            id = value.id
            modified = value.modified
            created = value.created
            deleted = value.deleted
            version = value.version
         }
      )
   }
}
