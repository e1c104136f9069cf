/*
 * Realm payload of a contact information message. The contact list is kept as one JSON string in
 * contactsValue and read and written through contacts, which copyFrom and toDTO use to convert to
 * and from ContactInformationMessageDTO.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.ContactInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Payload of a contact information message; the contacts are stored as a JSON list.
 */
open class ContactInformationMessage : RealmObject, Message<ContactInformationMessageDTO> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var contactsValue: String? = null

    /**
     * Each read parses the JSON again and returns a new list, so changes to that list are not
     * stored until contacts is assigned. A null column reads as an empty list.
     */
    var contacts: List<ContactInformation>
        get() = contactsValue?.let { ObjectMapper.fromJson<List<ContactInformation>>(it) } ?: emptyList()
        set(value) {
            // Even an empty list is serialized, so after any assignment the column is never null.
            contactsValue = ObjectMapper.toJson(value)
        }

    override fun copyFrom(dto: ContactInformationMessageDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = false
        syncStatus = SyncStatus.UNCHANGED
        // Goes through the setter, so the DTO's contacts are turned into JSON at this point.
        contacts = dto.contacts
    }

    override fun toDTO(): ContactInformationMessageDTO =
        ContactInformationMessageDTO(contacts).apply { id = fId }
}
