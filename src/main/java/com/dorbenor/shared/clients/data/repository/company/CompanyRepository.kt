/*
 * Stores Company records in Realm and links them to their contacts. It turns API DTOs into Company
 * objects, keeps contacts and dynamic attribute values in step with them, and builds the filtered,
 * sorted Realm queries used for company lists. Writes run inside execute or executeWithResult.
 * Before changing an object passed in from outside, they re-read it with findLatest when it is
 * managed. Reads through fetch and fetchObservable fill userAttributes and attributes from the
 * stored entity attribute lists through AttributeRepository. makeRelationship runs after the base
 * mapping and needs the company to be stored already under dto.id.
 */
package com.dorbenor.shared.clients.data.repository.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.data.repository.attributes.EntityAttributeRepository
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.excludingIds
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.executeWithResult
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.markModified
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.repository.IBaseRepository
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.ContactType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class CompanyRepository(realm: TypedRealm) :
    DTOEntityRepository<CompanyApiDTO, Company>(realm), IBaseRepository<Company> {

    override val classType: KClass<Company>
        get() = Company::class
    override val dtoToNativeMapping: Map<String, String> get() {
        return Company.ATTRIBUTE_MAPPING
    }

    override fun create(): Company {
        return Company()
    }

    /**
     * Runs the base step first, and then fetch(dto.id)!!. If the base step did not store a company
     * with that id, this throws. One write transaction then links the main and preferred contacts,
     * creating them when absent, and sets each contact's back-reference to this company. It then
     * rebuilds the user and company attribute values from the DTO.
     */
    override fun makeRelationship(dto: CompanyApiDTO) {
        super.makeRelationship(dto)
        val company = fetch(dto.id)!!
        execute(realm) { mutableRealm ->
            mutableRealm.findLatest(company)?.let { managedCompany ->
                dto.mainContactId?.let {
                    managedCompany.mainContact = getOrCreateContact(managedCompany, it, mutableRealm)
                    // The !! relies on getOrCreateContact returning a contact, either one already
                    // stored or one just created by addOrUpdate.
                    managedCompany.mainContact!!.company = managedCompany
                }
                dto.userPreferredContactId?.let {
                    managedCompany.preferredContact = getOrCreateContact(managedCompany, it, mutableRealm)
                    managedCompany.preferredContact!!.company = managedCompany
                }
                val entityAttributeRepository = EntityAttributeRepository(mutableRealm)
                // Removes the existing entity attribute records for this company before the DTO
                // values are saved again, so values the DTO no longer carries do not remain
                // linked.
                entityAttributeRepository.removeAllForEntity(managedCompany)
                val attributeRepository = AttributeRepository(mutableRealm)
                mutableRealm.deleteAll(classType, managedCompany.userEntityAttributes.getFIds())
                managedCompany.userEntityAttributes.addAll(attributeRepository.saveAttributeValues(managedCompany, dto.userAttributes))
                mutableRealm.deleteAll(classType, managedCompany.companyEntityAttributes.getFIds())
                managedCompany.companyEntityAttributes.addAll(attributeRepository.saveAttributeValues(managedCompany, dto.attributes))
            }
        }
    }

    /**
     * Builds an unmanaged company and attaches its first contact while it is still unmanaged.
     * addContact then uses the object directly instead of calling findLatest, and the contact
     * becomes the main contact. The whole graph is then copied into Realm.
     */
    fun add(contactInfo: ContactInfo): Company {
        val newCompany = create()
        newCompany.companyName = contactInfo.companyName
        newCompany.contactType = contactInfo.type
        newCompany.contactStatus = contactInfo.contactStatus
        newCompany.hasLogo = false
        newCompany.deleted = false
        addContact(newCompany, contactInfo)
        return realm.copyToRealmOrUpdate(newCompany)
    }

    /**
     * Lists companies that have documents, are connected, are of type PERSON or ME, or, when
     * brandId is given, whose fId equals brandId. Deleted companies are excluded. A non-null query
     * filters case-insensitively on company name or main contact email. Results sort by the chosen
     * key, with companyName as the tiebreaker.
     */
    fun getAll(sortCriteria: SortCriteria, query: String?, brandId: String? = null): RealmResults<Company> {
        val sortBy = getSortKey(sortCriteria)
        val sortOrder = getSortOrder(sortCriteria.isAscending)
        // Non-empty only when brandId is set, and it is used only in that branch.
        val brandQueryExtension: String = brandId?.let {
            "(fId == $0)"
        }.orEmpty()

        val baseQuery = if (brandId != null) {
            """(documentCounter > 0) OR (connected == true) OR (contactTypeValue IN {'PERSON', 'ME'}) OR $brandQueryExtension"""
        } else {
            """(documentCounter > 0) OR (connected == true) OR (contactTypeValue IN {'PERSON', 'ME'})"""
        }

        // listOfNotNull makes the argument array empty when brandId is null, and the base query
        // then has no $0. With brandId "b1", $0 is "b1", so that one company is listed even with
        // no documents and no connection.
        var results = realm.query(Company::class, "($baseQuery)", *listOfNotNull(brandId).toTypedArray())
            .query("(deleted != true)")
        if (query != null) {
            results = results.query("(companyName  CONTAINS[c] $0 OR mainContact.email CONTAINS[c] $0)",
                query
            )
        }
        results = results.sort(
            Pair(sortBy, sortOrder), Pair("companyName", sortOrder))
        return results.find()
    }

    /**
     * Same search and sort as getAll, but limited to non-deleted companies whose documentCounter
     * is above zero.
     */
    fun getAllWithDocuments(
        sortCriteria: SortCriteria,
        query: String?
    ): RealmResults<Company> {
        val sortBy = getSortKey(sortCriteria)
        val sortOrder = getSortOrder(sortCriteria.isAscending)
        var results = realm.query(Company::class, "(documentCounter > 0 AND deleted != true)")
        if (query != null) {
            results = results
                .query("(companyName  CONTAINS[c] $0 OR mainContact.email CONTAINS[c] $0)",
                    query
                )
        }
        results = results.sort(
            Pair(sortBy, sortOrder), Pair("companyName", sortOrder))
        return results.find()
    }

    /**
     * Non-deleted companies that have a main contact, filtered by name when the query is not blank
     * and sorted by name ascending.
     */
    fun getAllCompanies(query: String): List<Company> {
        return fetchQuery(query).find()
    }

    /**
     * Joins the quoted enum names with commas in the set's iteration order. For example, {PERSON,
     * ME} gives "'PERSON','ME'", with no comma after the last entry. An empty set applies no type
     * filter.
     */
    fun getAllCompanies(query: String, contactTypes: Set<ContactType>): List<Company> {
        var results = fetchQuery(query)
        var include = ""
        var index = 0
        contactTypes.forEach { contactType: ContactType ->
            include = "$include'${contactType.name}'${if (index < contactTypes.size - 1) "," else ""}"
            index += 1
        }
        val includeQuery: String = "(contactTypeValue IN {$include})"
        if (contactTypes.isNotEmpty()) {
            results = results.query(includeQuery)
        }
        return results.find()
    }

    /**
     * Companies that have documents or are connected, with the most documents first.
     */
    fun getAllShowableCompanies(query: String): RealmResults<Company> {
        return fetchQueryConnected(query)
            .find()
    }

    /**
     * Always applies the name or email text filter, then keeps connected, non-deleted companies
     * whose fId is not in excludeCompanies. It narrows to one contact type only when one is given.
     */
    fun getAllConnectedCompanies(
        query: String,
        excludeCompanies: List<String>,
        sortCriteria: SortCriteria,
        contactType: ContactType?
    ):
            RealmResults<Company> {
        val sortBy = getSortKey(sortCriteria)
        val sortOrder = getSortOrder(sortCriteria.isAscending)
        // The string is built even for a null contactType, but it is applied only when contactType
        // is non-null.
        val contactTypeQueryExtension: String = "contactTypeValue == '${contactType?.name}'"

        var results = realm.query(classType,
            "(companyName  CONTAINS[c] $0 OR mainContact.email CONTAINS[c] $0)",
            query)
            .query("connected == true AND deleted != true")
            .excludingIds("fId", excludeCompanies.toTypedArray())

        if (contactType != null)
            results = results.query(contactTypeQueryExtension)

        results = results.sort(
            Pair(sortBy, sortOrder), Pair("companyName", sortOrder))
        return results.find()
    }

    /**
     * Returns at most limit companies (three by default), newest modified first. By default only
     * connected ones are included. excludeCompanies and contactType narrow the results further.
     */
    fun getLatestModifiedCompanies(
        excludeCompanies: List<String> = listOf(),
        contactType: ContactType? = null,
        onlyConnected: Boolean = true,
        limit: Int = 3
    ): RealmResults<Company> {
        var resultsQuery = realm.query(classType, "deleted != true")
            .excludingIds("fId", excludeCompanies.toTypedArray())
        if (onlyConnected)
            resultsQuery = resultsQuery.query("(connected == true)")
        contactType?.let {
            resultsQuery = resultsQuery.query("(contactTypeValue == '${it.name}')")
        }

        return resultsQuery.sort("modified", Sort.DESCENDING).limit(limit).find()
    }

    /**
     * Returns all non-deleted [Company] entries of a team, sorted by company name
     *
     * @param teamId to query for companies of
     */
    fun getAllTeamMembers(teamId: String) =
        realm.query(classType, "teamId == $0 AND deleted != true", teamId).sort("companyName")
            .find()

    /**
     * Needs live RealmResults so that a further query can run on them. Any other List throws
     * IllegalArgumentException. The search also matches the main contact's companyName.
     */
    fun filter(source: List<Company>, query: String): RealmResults<Company> {
        (source as? RealmResults<Company>)?.let { results ->
            return results.query(
                "(companyName  CONTAINS[c] $0 OR mainContact.email CONTAINS[c] $0 " +
                        "OR mainContact.companyName CONTAINS[c] $0)",
                query
            )
                .sort("companyName")
                .find()
        }
        throw IllegalArgumentException("source must be of type RealmResults!")
    }


    /**
     * For use inside a write the caller already has open. Only Contact relatives are handled, and
     * other types are ignored. parent must be non-null for contacts. The contact is added to the
     * company's list only if no entry has the same fId, which keeps the list free of duplicates.
     * The back-reference is set either way.
     */
    override fun <TD> addRelatedItem(relative: TD, parent: Company?, mutableRealm: MutableRealm)
            where TD : DTOEntity<*>, TD : RealmObject {
        when (relative) {
            is Contact -> {
                mutableRealm.findLatest(parent!!)?.let { managedCompany ->
                    if (managedCompany.contacts.firstOrNull { it.fId == relative.fId } == null) {
                        mutableRealm.findLatest(relative)?.let {
                            managedCompany.contacts.add(it)
                        }
                    }
                    mutableRealm.findLatest(relative)?.company = managedCompany
                }
            }
        }
    }

    /**
     * Same linking as the override above, but it opens its own write transaction through execute.
     */
    fun <TD> addRelatedItem(relative: TD, parent: Company?)
            where TD : DTOEntity<*>, TD : RealmObject {
        when (relative) {
            is Contact -> {
                execute(realm) { mutableRealm ->
                    mutableRealm.findLatest(parent!!)?.let { managedCompany ->
                        if (managedCompany.contacts.firstOrNull { it.fId == relative.fId } == null) {
                            mutableRealm.findLatest(relative)?.let {
                                managedCompany.contacts.add(it)
                            }
                        }
                        mutableRealm.findLatest(relative)?.company = managedCompany
                    }
                }
            }
        }
    }


    /**
     * Fills the dynamic attribute fields on any company found.
     */
    override fun fetch(fId: String): Company? {
        val company = super.fetch(fId)
        return company?.let { populateDynamicAttributes(company)}
    }

    /**
     * Only the object returned by find() at call time gets its attributes filled. The query itself
     * is returned unchanged.
     */
    override fun fetchObservable(fId: String): RealmSingleQuery<Company> {
        val query = super.fetchObservable(fId)
        query.find()?.let { company -> populateDynamicAttributes(company) }
        return query
    }

    /**
     * Walks from the last index down. If a deletion shrinks entity.contacts, the indices still to
     * be visited stay valid.
     */
    override fun deleteDependencies(entity: Company) {
        super.deleteDependencies(entity)
        if (entity.contacts.isNotEmpty()) {
            val contactRepo = ContactRepository(realm)
            for (i in entity.contacts.size-1 downTo 0) {
                contactRepo.delete(entity.contacts[i])
            }
        }
    }

    /**
     * After the base persist step, the entity is marked modified.
     */
    override fun onPersist(entity: Company) {
        super.onPersist(entity)
        realm.markModified(entity)
    }

    /**
     * Does nothing when a main contact already exists. Managed objects are re-read with findLatest
     * inside the write, and unmanaged ones are changed in place.
     */
    fun updateMainContactIfMissing(company: Company, contact: Contact) {
        if (company.mainContact == null) {
            execute(realm) { mutableRealm ->
                val managedCompany = if (company.isManaged()) mutableRealm.findLatest(company)!! else company
                managedCompany.mainContact = if (contact.isManaged()) mutableRealm.findLatest(contact) else contact
                managedCompany.setAsModified()
            }
        }
    }
    /**
     * A blank id selects the first non-deleted company of type ME. That path returns the object
     * without filling dynamic attributes, unlike fetch.
     */
    fun getUserCompany(userCompanyId: String): Company? {
        return if (userCompanyId.isBlank()) {
            realm.query(Company::class, "contactTypeValue == 'ME' AND deleted != true").findFirst()
        } else fetch(userCompanyId)
    }

    /**
     * Null or blank falls back to a live query for the first non-deleted ME company.
     */
    fun getUserCompanyObservable(userCompanyId: String?): RealmSingleQuery<Company> {
        return if (userCompanyId.isNullOrBlank()) {
            realm.query(Company::class, "contactTypeValue == 'ME' AND deleted != true").first()
        } else fetchObservable(userCompanyId)
    }

    /**
     * ContactRepository.add creates the contact first. One write then links it both ways, adds it
     * to contacts unless its fId is already there, and makes it the main contact if the company
     * has none. The company is marked modified, and the contact is returned. The !! assumes the
     * block's result came back non-null.
     */
    fun addContact(company: Company, contactInfo: ContactInfo): Contact {
        val newContact = ContactRepository(realm).add(company, contactInfo)
        val retVal = executeWithResult(realm) { mutableRealm ->
            val managedNewContact = if (newContact.isManaged()) mutableRealm.findLatest(newContact)!! else newContact
            val managedNewContactCompany = if (company.isManaged()) mutableRealm.findLatest(company)!! else company
            managedNewContact.company = managedNewContactCompany
            val contactInContacts = managedNewContactCompany.contacts.any { it.fId == managedNewContact.fId}
            if (!contactInContacts) managedNewContactCompany.contacts.add(managedNewContact)
            if (managedNewContactCompany.mainContact == null) {
                managedNewContactCompany.mainContact = managedNewContact
            }
            managedNewContactCompany.setAsModified()
            managedNewContact
        }
        return retVal!!
    }

    /**
     * Companies with no stored attribute records pass through untouched. Others are re-read with
     * findLatest and filled. If that lookup returns null, the company is left out of the result.
     * Input order is kept.
     */
    fun populateDynamicAttributes(companies: List<Company>): List<Company> {
        val attributeRepository = AttributeRepository(realm)
        val companyList = mutableListOf<Company>()
        companies.forEach { company ->
            if (company.userEntityAttributes.isEmpty() && company.companyEntityAttributes.isEmpty()) {
                companyList.add(company)
            } else {
                val comp = executeWithResult(realm) { it.findLatest(company) }
                comp?.let { managedCompany ->
                    managedCompany.userAttributes =
                        attributeRepository.getDynamicAttributes(
                            managedCompany.userEntityAttributes
                        ) as BaseComposedAttribute
                    managedCompany.attributes =
                        attributeRepository.getDynamicAttributes(
                            managedCompany.companyEntityAttributes
                        ) as BaseComposedAttribute
                    companyList.add(managedCompany)
                }
            }
        }
        return companyList
    }

    /**
     * Fills the fields on the given object itself. The casts throw ClassCastException if
     * getDynamicAttributes returns anything other than a BaseComposedAttribute.
     */
    fun populateDynamicAttributes(company: Company): Company {
        val attributeRepository = AttributeRepository(realm)

        company.userAttributes = attributeRepository.getDynamicAttributes(
            company.userEntityAttributes
        ) as BaseComposedAttribute
        company.attributes = attributeRepository.getDynamicAttributes(
            company.companyEntityAttributes
        ) as BaseComposedAttribute
        return company
    }

    /**
     * A blank query skips the name filter. Results are ordered by documentCounter, highest first.
     */
    fun fetchQueryConnected(query: String) =
        realm.query(
            Company::class,
            "(documentCounter > 0) OR (connected == true)"
        )
            .query("(deleted != true)")
            .let {
                if (query.isNotBlank()) it.query(
                    "(companyName  CONTAINS[c] $0)",
                    query
                ) else it
            }
            .sort("documentCounter", Sort.DESCENDING)

    /**
     * A blank query skips the name filter. Only non-deleted companies with a main contact are
     * included.
     */
    fun fetchQuery(query: String) =
        realm.query(Company::class, "(deleted != true) AND (mainContact != nil)")
            .let {
                if (query.isNotBlank()) it.query(
                    "(companyName  CONTAINS[c] $0)",
                    query
                ) else it
            }
            .sort("companyName", Sort.ASCENDING)

    /**
     * Uses a ContactRepository on the given MutableRealm, so any creation happens inside the
     * caller's transaction. If no contact with contactId exists, it stores a new non-deleted one
     * from a DTO that carries the company's fId and name.
     */
    fun getOrCreateContact(
        company: Company, contactId: String,
        mutableRealm: MutableRealm
    ): Contact? {
        val contactRepository = ContactRepository(mutableRealm)
        return (contactRepository.fetch(contactId) ?: run {
            val contactDto = ContactApiDTO(company.fId, companyName = company.companyName)
            contactDto.id = contactId
            contactDto.deleted = false
            contactRepository.addOrUpdate(contactDto)
        })
    }

    /**
     * Name sorts by companyName. Relevance and DocumentAmount both sort by documentCounter. Every
     * other type falls back to companyName.
     */
    fun getSortKey(sortCriteria: SortCriteria) = when (sortCriteria.type) {
        ContactSortType.Name -> "companyName"
        ContactSortType.Relevance,
        ContactSortType.DocumentAmount -> "documentCounter"
        else -> "companyName"
    }

    fun getSortOrder(isAscending: Boolean) = if (isAscending) Sort.ASCENDING else Sort.DESCENDING
}
