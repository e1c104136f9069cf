/*
 * Converts ContactInformationMessageDTO to and from JSON through MessageBaseSerializer's specific
 * hooks. The contacts list is written under the contacts key and read back as a List of
 * ContactInformation.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.messages.ContactInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object ContactInformationMessageSerializer :
  MessageBaseSerializer<ContactInformationMessageDTO>(ContactInformationMessageDTO::class) {

  override fun serializeSpecific(
    output: JsonEncoder,
    value: ContactInformationMessageDTO
  ): (JsonObjectBuilder.() -> Unit) = {
    put("contacts", output.json.encodeToJsonElement(value.contacts))
  }

  override fun deserializeSpecific(
    input: JsonDecoder,
    tree: JsonObject
  ): ContactInformationMessageDTO {
    // An absent contacts key and a JSON null both yield an empty list, so the DTO always receives
    // a non-null list. An element that does not decode as ContactInformation makes the call throw.
    val contacts = tree["contacts"]?.let {
      input.json.decodeFromJsonElement<List<ContactInformation>?>(it) ?: emptyList()
    } ?: emptyList()

    return ContactInformationMessageDTO(contacts)
  }
}
