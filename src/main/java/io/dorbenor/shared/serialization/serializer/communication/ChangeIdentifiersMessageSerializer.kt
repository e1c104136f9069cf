/*
 * Converts ChangeIdentifiersMessageDTO to and from JSON through the two message-specific hooks of
 * MessageBaseSerializer. The write hook returns a builder block that adds a changedIdentifiers
 * field. The read hook pulls that field back out of an already parsed JsonObject.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ChangeIdentifiersMessageDTO
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object ChangeIdentifiersMessageSerializer :
  MessageBaseSerializer<ChangeIdentifiersMessageDTO>(ChangeIdentifiersMessageDTO::class) {

  override fun serializeSpecific(
    output: JsonEncoder,
    value: ChangeIdentifiersMessageDTO
  ): (JsonObjectBuilder.() -> Unit) = {
    put("changedIdentifiers", output.json.encodeToJsonElement(value.changedIdentifiers))
  }

  override fun deserializeSpecific(
    input: JsonDecoder,
    tree: JsonObject
  ): ChangeIdentifiersMessageDTO {
    // A missing key and an explicit JSON null both become an empty mutable map, so the DTO never
    // gets null. For example, {} gives an empty map and {"changedIdentifiers":{"a":"b"}} gives one
    // entry.
    val identifiers = tree["changedIdentifiers"]?.let {
      input.json.decodeFromJsonElement<Map<String, String>?>(it)?.toMutableMap() ?: mutableMapOf()
    } ?: mutableMapOf()

    return ChangeIdentifiersMessageDTO(identifiers)
  }
}
