/*
 * Manages Contact entities and their link to a parent Company. addOrUpdate stores the contact DTO
 * and then links the result to the company named by dto.companyId, creating a company flagged as
 * deleted when none with that id exists yet. Both add overloads build a new Contact with a fresh
 * id and copy it into the realm inside a write, where the company's latest live copy is attached.
 * update writes fields onto the latest copy of a contact. addToRealm and onPersist both call
 * markModified on the entity they handle.
 */
package com.dorbenor.shared.clients.data.repository.company

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.repository.DTOEntityRelativeRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.markModified
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import kotlin.reflect.KClass

class ContactRepository(realm: TypedRealm) :
    DTOEntityRelativeRepository<CompanyApiDTO, ContactApiDTO, Company, Contact>(realm),
    IBaseRepository<Contact> {

    override val dtoToNativeMapping: Map<String, String> get() {
        return Contact.ATTRIBUTE_MAP
    }

    override fun create(): Contact {
        return Contact()
    }

    override fun addOrUpdate(dto: ContactApiDTO): Contact {
        val current = super.addOrUpdate(dto)
        // A DTO with no companyId is stored without any company link.
        if (dto.companyId != null) {
            val companyRepository: CompanyRepository = CompanyRepository(realm = realm)
            var company = companyRepository.fetch((dto.companyId)!!)
            // A missing company is created from the DTO's companyName, companyId and contactType
            // with deleted = true, then linked the same way an existing one is.
            if (company == null) {
                company = companyRepository.addOrUpdate(
                    CompanyApiDTO(
                        dto.companyName
                    ).also {
                        it.id = (dto.companyId)!!
                        it.contactType = (dto.contactType)
                        it.deleted = true
                    }
                )
                companyRepository.addRelatedItem(current, company)
            } else {
                companyRepository.addRelatedItem(current, company)
            }
        }
        return current
    }

    fun add(
        company: Company,
        companyName: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
        phoneNumber: String?,
        country: String?,
        addressLine1: String?,
        addressLine2: String?,
        zipCode: String?,
        city: String?,
        website: String?,
        contactStatus: ContactStatus?
    ): Contact = with(create()) {
        // A new id is made on every call, so each add creates a separate contact even for
        // identical input.
        fId = MyObjectId.get().toString()
        this.companyName = companyName
        this.firstName = firstName
        this.lastName = lastName
        this.email = email
        this.country = country
        this.street = addressLine1
        this.secondLine = addressLine2
        this.zipCode = zipCode
        this.city = city
        this.contactStatus = contactStatus
        this.phoneNumber = phoneNumber
        url = website
        setAsModified()
        realm.executeWithResult {
            // findLatest returns the live copy for this write, or null if the company was deleted,
            // which makes the !! throw; an unmanaged company is used as is.
            val latestCompany = if (company.isManaged()) findLatest(company)!! else company
            this@with.company = latestCompany
            // The contact takes the company's contactType at creation time.
            this@with.contactType = latestCompany.contactType
            // The managed copy returned by copyToRealm is the method's result, not the unmanaged
            // object built above.
            copyToRealm(this@with)
        }!!
    }

    override fun addToRealm(obj: Contact): Contact {
        // When the realm is not valid, the input is returned unmanaged and is not marked modified.
        if (!isRealmValid()) {
            log("Realm was closed while addToRealm was called")
            return obj
        }
        // copyToRealmOrUpdate inserts a new object or overwrites the stored one with the same
        // primary key; markModified is applied to the managed result.
        return realm.copyToRealmOrUpdate(obj).also {
            markModified(realm, it)
        }
    }

    fun add(
        company: Company,
        contactInfo: ContactInfo
    ): Contact {
        // ContactInfo.phone becomes phoneNumber and ContactInfo.url becomes website.
        return add(
            company = company,
            companyName = contactInfo.companyName,
            firstName = contactInfo.firstName,
            lastName = contactInfo.lastName,
            email = contactInfo.email,
            phoneNumber = contactInfo.phone,
            country = contactInfo.country,
            addressLine1 = contactInfo.addressLine1,
            addressLine2 = contactInfo.addressLine2,
            zipCode = contactInfo.zipCode,
            city = contactInfo.city,
            website = contactInfo.url,
            contactStatus = contactInfo.contactStatus
        )
    }

    /**
     * contactInfo.contactStatus is not passed on, so the contact keeps its current status.
     */
    fun update(
        contact: Contact,
        contactInfo: ContactInfo
    ): Contact = contact.update(
        companyName = contactInfo.companyName,
        firstName = contactInfo.firstName,
        lastName = contactInfo.lastName,
        email = contactInfo.email,
        phoneNumber = contactInfo.phone,
        country = contactInfo.country,
        addressLine1 = contactInfo.addressLine1,
        addressLine2 = contactInfo.addressLine2,
        zipCode = contactInfo.zipCode,
        city = contactInfo.city,
        website = contactInfo.url
    )

    /**
     * As a member extension, this is callable only where a ContactRepository is in scope.
     */
    fun Contact.update(
        companyName: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
        phoneNumber: String?,
        country: String?,
        addressLine1: String?,
        addressLine2: String?,
        zipCode: String?,
        city: String?,
        website: String?,
    ): Contact = with(this) {
        realm.executeWithResult {
            // An unmanaged contact is changed in memory only; nothing here copies it into the
            // realm.
            val latest = if (this@with.isManaged()) findLatest(this@with)!! else this@with
            latest.also {
                it.companyName = companyName
                it.firstName = firstName
                it.lastName = lastName
                it.email = email
                it.country = country
                it.street = addressLine1
                it.secondLine = addressLine2
                it.phoneNumber = phoneNumber
                it.url = website
                it.zipCode = zipCode
                it.city = city
                it.setAsModified()
            }
        }!!
    }

    override val classType: KClass<Contact>
        get() = Contact::class

    /**
     * After the base handling, the entity is also marked modified in this realm.
     */
    override fun onPersist(entity: Contact) {
        super.onPersist(entity)
        markModified(realm, entity)
    }
}
