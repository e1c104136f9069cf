/*
 * Contact is a Realm-stored contact record that can belong to a Company, and it converts to and
 * from ContactApiDTO. copyFrom loads a DTO into the object, and toDTO builds a DTO back from it.
 * The DTO's nested address is split into separate stored columns on the way in and rebuilt on the
 * way out. The three enums are stored as strings and read through typed properties, which give
 * null for unknown names.
 */
package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.RelativeEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.AddressApiDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class Contact: RealmObject, RelativeEntity<ContactApiDTO, CompanyApiDTO, Company> {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    var companyName: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var email: String? = null
    var zipCode: String? = null
    var city: String? = null
    var street: String? = null
    var secondLine: String? = null
    var country: String? = null
    var state: String? = null
    var company: Company? = null
    var faxNumber: String? = null
    var phoneNumber: String? = null
    var mobileNumber: String? = null
    var supportURL: String? = null
    var url: String? = null
    var userPortalURL: String? = null
    var documentCounter: Int = 0
    var fromUserDb: Boolean = false
    var connectedToOtherUser: Boolean = false
    var connectedToUserId: String? = null
    var contactTypeValue: String? = null
    var contactStatusValue: String? = null
    var connectedToTypeValue: String? = null


    /**
     * The three name fields keep their current value when the DTO sends null, but every other
     * field is overwritten, even with null. For example, with a stored firstName of "Ann" and a
     * null dto.firstName, firstName stays "Ann", while a null dto.email clears email. The company
     * link is never set here.
     */
    override fun copyFrom(dto: ContactApiDTO, isNew: Boolean) {
        if(isNew){
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // Data copied from a DTO is marked UNCHANGED in the sync status.
        syncStatusValue = SyncStatus.UNCHANGED.value
        companyName = dto.companyName
        firstName = dto.firstName ?: firstName
        middleName = dto.middleName ?: middleName
        lastName = dto.lastName ?: lastName
        email = dto.email
        mobileNumber = dto.mobileNumber
        phoneNumber = dto.phoneNumber
        faxNumber = dto.faxNumber
        url = dto.url
        supportURL = dto.supportURL
        userPortalURL = dto.userPortalURL
        documentCounter = dto.documentCounter
        contactType = dto.contactType
        contactStatus = dto.contactStatus
        zipCode = dto.address.zipCode
        city = dto.address.city
        street = dto.address.street
        state = dto.address.state
        country = dto.address.country
        secondLine = dto.address.secondLine
        fromUserDb = dto.fromUserDb
        connectedToOtherUser = dto.connectedToOtherUser
        connectedToUserId = dto.connectedToUserId
        connectedToType = dto.connectedToType
    }

    override fun toDTO(): ContactApiDTO {
        val addressDTO = AddressApiDTO()
        addressDTO.zipCode = zipCode
        addressDTO.city = city
        addressDTO.street = street
        addressDTO.state = state
        addressDTO.country = country
        addressDTO.secondLine = secondLine
        // companyName must be non-null here, or the !! throws a NullPointerException. Only
        // companyId is passed by name, so the remaining arguments depend on the constructor's
        // parameter order.
        val contactDTO: ContactApiDTO = ContactApiDTO(
            companyId = company?.fId,
            email,
            addressDTO,
            companyName = companyName!!,
            faxNumber,
            firstName,
            lastName,
            middleName,
            mobileNumber,
            phoneNumber,
            supportURL,
            url,
            userPortalURL)
        contactDTO.id = fId
        contactDTO.deleted  = deleted
        contactDTO.modified = modified?.toDateTime()
        contactDTO.documentCounter = documentCounter
        // A missing or unparsable stored type falls back to COMPANY, and a missing or unparsable
        // status falls back to CUSTOM. connectedToType has no fallback and may be null.
        contactDTO.contactType = contactType ?: ContactType.COMPANY
        contactDTO.contactStatus = contactStatus ?: ContactStatus.CUSTOM
        contactDTO.fromUserDb = fromUserDb
        contactDTO.connectedToOtherUser = connectedToOtherUser
        contactDTO.connectedToUserId = connectedToUserId
        contactDTO.connectedToType = connectedToType
        return contactDTO
    }

    /**
     * This is true only while Realm still reports the object as valid and it has not been
     * soft-deleted through the deleted flag.
     */
    fun valid() : Boolean {
        return isValid() && !deleted
    }

    companion object {
        /**
         * This maps DTO field names to stored property paths. "id" maps to "fId", and "companyId"
         * maps to the fId reached through the company link.
         */
        val ATTRIBUTE_MAP = mapOf("id" to Contact::fId.name, "companyId" to "company.fId")
    }

    /**
     * The getter parses the stored name with valueOf, and any exception gives null instead of
     * propagating. The setter stores the result of the value extension.
     */
    var contactType: ContactType?
        get() = contactTypeValue?.let { try { ContactType.valueOf(it) } catch (ex: Exception){null} }
        set(contacttype: ContactType?) { contactTypeValue = contacttype.value }

    /**
     * This uses the same string-backed pattern as contactType, with unknown names read back as
     * null.
     */
    var contactStatus: ContactStatus?
        get() = contactStatusValue?.let { try { ContactStatus.valueOf(it) } catch (ex: Exception){null} }
        set(value: ContactStatus?) { contactStatusValue = value.value }


    /**
     * This uses the same string-backed pattern, and nothing substitutes a default when it reads
     * null.
     */
    var connectedToType: ParticipantType?
        get() = connectedToTypeValue?.let { try { ParticipantType.valueOf(it) } catch (ex: Exception){null} }
        set(value: ParticipantType?) { connectedToTypeValue = value.value }

}
