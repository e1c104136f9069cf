package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.Instant

/**
 * Local Realm model that defines a company.
 * It is mapped from an API dto [CompanyApiDTO].
 */
open class Company : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion {

    // device-side managed model for persisted data (corresponds to API DTO model)
    @PrimaryKey
    override var id: String = ""
    override var senderId: String = ""
    /**
     * This resolves to 0L, the epoch, until a real creation time is assigned.
     */
    override var createdAt: Long = Instant.fromEpochMilliseconds(0L).toEpochMilliseconds()
    override var updatedAt: Long? = null
    override var deletedAt: Long? = null
    override var attributes: List<Attribute> = listOf()
    override var contacts: List<Contact> = listOf()
    override var addresses: List<Address> = listOf()
    override var creatorId: String? = null
    override var ownerId: String? = null
    override var name: String? = null
    var eboxId: String? = null
    var lei: String? = null
    var notificationSet: NotificationSet? = null
    var primaryColorCode: String? = null
    var secondaryColorCode: String? = null
    var warningColorCode: String? = null
    var primaryTextColorCode: String? = null
    var secondaryTextColorCode: String? = null
    var logoTextColorCode: String? = null
    var note: String? = null
    var teamMemberRoleValue: String? = null
    // banking API
    var bankingConnected: Boolean? = null
    var bankingImported: Boolean? = null

    // social media
    var twitterAccount: String? = null

    // RealmList<Communication> does not predict any kind of way to search by an internal Communication property
    // so we insert some supported values on a non-DB field and search for them
    @Ignore
    var supportedCommunications: List<CompanyCommunication>? = null
        get() {
            // The getter ignores its backing field and always rebuilds from
            // supportedCommunicationsValue. For example, "X;Y" gives the two constants named X and
            // Y in that order, and a null value gives an empty list, so the getter returns null.
            val realmSupportedValues = realmListOf(*supportedCommunicationsValue?.split(";")?.toTypedArray() ?: emptyArray())
            // ignore if no supported communications found locally
            return if (realmSupportedValues.isEmpty()) {
                null
            } else {
                // valueOf throws IllegalArgumentException for any stored segment that is not an
                // exact CompanyCommunication name.
                realmSupportedValues.map { CompanyCommunication.valueOf(it) }
            }
        }
        set(value) {
            field = value
            // Stores the constant names joined by ";", and a null list stores null. The
            // single-element Realm list only wraps the joined string and hands it straight back.
            supportedCommunicationsValue = field?.joinToString(separator = ";") { it.name }?.let {
                realmListOf<String>(it)
            }?.first()
        }

    // used to store the [supportedCommunications] field since RealmList<Communication> does not predict supporting a core type as an array
    // the current implementation will separate the values given the ";" char and returns a [List] of [CompanyCommunication]
    var supportedCommunicationsValue: String? = null

    // synced only from UI situations (initialized as [Instant.fromEpochMilliseconds(0L).toEpochMilliseconds()])
    var lastUsedAt: Long = Instant.fromEpochMilliseconds(0L).toEpochMilliseconds()

    // Stored classification
    var classification: CompanyClassification? = null
        get() = if (entityType?.orNullIfBlank() != null) {
            CompanyClassification(
                entityType = entityType,
                typicalEmployers = typicalEmployers.toList(),
                bankingTransactionNameSuggestions = bankingTransactionNameSuggestions.toList(),
                classificationProcessStatus = classificationProcessStatus,
                classificationProcessLogEntries = classificationProcessLogEntries.toList(),
            )
        } else {
            null
        }
        set(classification) {
            field = classification

            // Assigning null leaves entityType and the stored lists as they were, so a previously
            // stored classification still comes back from the getter.
            classification?.let {
                entityType = it.entityType
                // The lists are cleared and refilled in place rather than reassigned, so the same
                // list instance keeps backing the DB filter fields.
                typicalEmployers.clear()
                typicalEmployers.addAll(it.typicalEmployers)
                bankingTransactionNameSuggestions.clear()
                bankingTransactionNameSuggestions.addAll(it.bankingTransactionNameSuggestions)
                // note that classificationProcessStatus must not be null in the live environment.
                // However we give a default value here for preview in IDE
                classificationProcessStatus = it.classificationProcessStatus.orDefault()
                classificationProcessLogEntries.clear()
                classificationProcessLogEntries.addAll(it.classificationProcessLogEntries)
            }
        }

    // classification properties used for DB filters
    internal var entityType: String? = null

    internal var typicalEmployers = realmListOf<String>()

    internal var bankingTransactionNameSuggestions = realmListOf<String>()

    /**
     * The setter turns null into the Default name, so this field never holds null after an
     * assignment.
     */
    internal var classificationProcessStatus: String? = CompanyClassificationRequestStatus.Default.name
        set(value) {
            field = (value ?: CompanyClassificationRequestStatus.Default.name)
        }

    internal var classificationProcessLogEntries = realmListOf<String>()

    // device-only data
    var teamId: String? = null

    /**
     * This is kept on the device only and is not taken from the DTO constructors.
     */
    var suggestForSharing = false

    // required empty constructor for library
    constructor() : super()

    /**
     * This overload never touches the classification fields, so they keep their defaults:
     * entityType stays null and the status stays Default.
     */
    constructor(
        id: String,
        senderId: String,
        eboxId: String?,
        name: String?,
        lei: String?,
        creatorId: String?,
        ownerId: String?,
        createdAt: Long,
        updatedAt: Long?,
        deletedAt: Long?,
        notificationSet: NotificationSet?,
        supportedCommunications: List<CompanyCommunication>?,
        primaryColorCode: String?,
        secondaryColorCode: String?,
        warningColorCode: String?,
        primaryTextColorCode: String?,
        secondaryTextColorCode: String?,
        logoTextColorCode: String?,
        note: String?,
        bankingConnected: Boolean?,
        bankingImported: Boolean?,
        twitterAccount: String?,
        teamMemberRoleValue: String?,
        attributes: List<Attribute> = emptyList(),
        contacts: List<Contact> = emptyList()
    ) {
        this.id = id
        this.senderId = senderId
        this.eboxId = eboxId
        this.name = name
        this.lei = lei
        this.creatorId = creatorId
        this.ownerId = ownerId
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.deletedAt = deletedAt
        this.notificationSet = notificationSet
        // This goes through the custom setter, which fills supportedCommunicationsValue, the field
        // that is actually stored.
        this.supportedCommunications = supportedCommunications
        this.primaryColorCode = primaryColorCode
        this.secondaryColorCode = secondaryColorCode
        this.warningColorCode = warningColorCode
        this.primaryTextColorCode = primaryTextColorCode
        this.secondaryTextColorCode = secondaryTextColorCode
        this.logoTextColorCode = logoTextColorCode
        this.note = note
        this.bankingConnected = bankingConnected
        this.bankingImported = bankingImported
        this.twitterAccount = twitterAccount
        this.teamMemberRoleValue = teamMemberRoleValue
        this.attributes = attributes
        this.contacts = contacts
    }

    constructor(
        id: String,
        senderId: String,
        eboxId: String?,
        name: String?,
        lei: String?,
        creatorId: String?,
        ownerId: String?,
        createdAt: Long,
        updatedAt: Long?,
        deletedAt: Long?,
        notificationSet: NotificationSet?,
        classification: CompanyClassification?,
        supportedCommunications: List<CompanyCommunication>?,
        primaryColorCode: String?,
        secondaryColorCode: String?,
        warningColorCode: String?,
        primaryTextColorCode: String?,
        secondaryTextColorCode: String?,
        logoTextColorCode: String?,
        note: String?,
        bankingConnected: Boolean?,
        bankingImported: Boolean?,
        twitterAccount: String?,
        teamMemberRoleValue: String?,
        attributes: List<Attribute> = emptyList(),
        contacts: List<Contact> = emptyList()
    ) {
        this.id = id
        this.senderId = senderId
        this.eboxId = eboxId
        this.name = name
        this.lei = lei
        this.creatorId = creatorId
        this.ownerId = ownerId
        this.createdAt = createdAt
        this.updatedAt = updatedAt
        this.deletedAt = deletedAt
        this.notificationSet = notificationSet
        // This goes through the custom setter and fills the filter fields, while null leaves them
        // at their defaults. The getter then reports a classification only if entityType is
        // non-blank.
        this.classification = classification
        this.supportedCommunications = supportedCommunications
        this.primaryColorCode = primaryColorCode
        this.secondaryColorCode = secondaryColorCode
        this.warningColorCode = warningColorCode
        this.primaryTextColorCode = primaryTextColorCode
        this.secondaryTextColorCode = secondaryTextColorCode
        this.logoTextColorCode = logoTextColorCode
        this.note = note
        this.bankingConnected = bankingConnected
        this.bankingImported = bankingImported
        this.twitterAccount = twitterAccount
        this.teamMemberRoleValue = teamMemberRoleValue
        this.attributes = attributes
        this.contacts = contacts
    }
}
