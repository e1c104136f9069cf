/*
 * Message of type CONTACT_INFORMATION holding a list of ContactInformation entries, written and
 * read by ContactInformationMessageSerializer; its HasVisibility flag is fixed at false.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.shared.serialization.serializer.communication.ContactInformationMessageSerializer

import kotlinx.serialization.Serializable

@Serializable(with = ContactInformationMessageSerializer::class)
class ContactInformationMessageDTO(var contacts: List<ContactInformation> = listOf()): MessageDTO(MessageType.CONTACT_INFORMATION), HasVisibility {
  override val visible: Boolean = false

  /**
   * Turns any collection, such as a Set, into a List for the primary constructor.
   */
  constructor(contacts: Collection<ContactInformation>): this(contacts.toList())

  /**
   * The copy gets the same contacts list reference, not a copy of its elements.
   */
  fun copy(): ContactInformationMessageDTO {
    return ContactInformationMessageDTO(contacts).also { it.copyBaseAttributes(this) }
  }

  companion object {
    private const val serialVersionUID = 4880150228824987229L
  }
}
