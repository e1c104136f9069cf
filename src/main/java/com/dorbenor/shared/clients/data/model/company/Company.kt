package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.CommunicationCapability
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class Company() : RealmObject, DTOEntity<CompanyApiDTO>, SearchSuggestion, WithDynamicAttributes {
    /**
     * The explicit super call picks the SearchSuggestion implementation, since Kotlin requires an
     * override when more than one supertype supplies this member.
     */
    override val id: String
        get() = super<SearchSuggestion>.id

    /**
     * Reads and writes go through the DTOEntity default, so sync status has one implementation
     * shared with other entities.
     */
    override var syncStatus: SyncStatus
        get() = super<DTOEntity>.syncStatus
        set(value) {super<DTOEntity>.syncStatus = value}

    /**
     * A fresh object id is generated on construction, so a new local instance has a unique primary
     * key before the server knows it.
     */
    @PrimaryKey
    override var fId = MyObjectId.get().toString()

    /**
     * Indexed because queries filter on these flags.
     */
    @Index
    override var deleted: Boolean = false
    @Index
    override var syncStatusValue: String? = null

    /**
     * last modification date on server
     */
    override var modified: RealmInstant? = null
    var companyName: String = ""

    /**
     * Is the user connected with dorbenor? If false then the contact is only known by user.
     */
    var connected: Boolean = false

    /**
     * Can the contact be used as suggestion in documentation?
     */
    var suggestForSharing: Boolean = false

    var hasLogo: Boolean = false
    var documentCounter: Int = 0
    var logoBackgroundColorCode: String? = null
    var logoTextColorCode: String? = null
    var primaryColorCode: String? = null
    var primaryTextColorCode: String? = null
    var secondaryColorCode: String? = null
    var secondaryTextColorCode: String? = null
    var interactionColorCode: String? = null
    var warningColorCode: String? = null
    var twitterAccount: String? = null
    var facebookAccount: String? = null
    var googlePlusAccount: String? = null
    var note: String? = null

    /**
     * current team id.
     */
    var teamId: String? = null

    /**
     * room owner of the company within team
     */
    var mainContact: Contact? = null

    /**
     * user preferred contact
     */
    var preferredContact: Contact? = null

    override var version: Long = 0
    var fromUserDb: Boolean = false
    var connectedToOtherUser: Boolean = false
    var connectedToUserId: String? = null

    var contacts: RealmList<Contact> = realmListOf()

    @Ignore
    override var attributes: BaseComposedAttribute? = null

    @Ignore
    override var userAttributes: BaseComposedAttribute? = null

    @Ignore
    override var keyOfCurrentSchema: String? = null

    var userEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    var companyEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * Forwards explicitly to the WithDynamicAttributes implementation, so that behaviour is used
     * for this class.
     */
    override fun set(key: String, value: Attribute) {
        super<WithDynamicAttributes>.set(key, value)
    }

    var contactTypeValue: String? = null
    /**
     * The enum is stored as its raw name. A null or unrecognised value reads as null instead of
     * throwing, so a row with a value this client doesn't know still loads.
     */
    val contactType: ContactType?
        get() = contactTypeValue?.let { try { ContactType.valueOf(it) } catch (e: Exception) { null } }

    var contactStatusValue: String? = null
    val contactStatus: ContactStatus?
        get() = contactStatusValue?.let { try { ContactStatus.valueOf(it) } catch (e: Exception) { null } }

    var connectedToTypeValue: String? = null
    val connectedToType: ParticipantType?
        get() = connectedToTypeValue?.let { try { ParticipantType.valueOf(it) } catch (e: Exception) { null } }

    var teamMemberRoleValue: String? = null
    val teamMemberRole: TeamMemberRole?
        get() = teamMemberRoleValue?.let { try { TeamMemberRole.valueOf(it) } catch (e: Exception) { null } }

    var supportedCommunicationsValue: String? = null
    /**
     * Unknown or unparsable names are dropped instead of failing the whole read, and repeated
     * names collapse into one entry through toSet.
     */
    val supportedCommunications: Set<CommunicationCapability>
        get() = supportedCommunicationsValue.toSeparatedList().mapNotNull { it?.let { item -> try { CommunicationCapability.valueOf(item) } catch (e: Exception) { null } } }.toSet()

    companion object {
        /**
         * Maps attribute paths of the API DTO to the fields of this entity.
         */
        val ATTRIBUTE_MAPPING: Map<String, String> = mapOf(
            "id" to "fId",
            "mainContactId" to "mainContact.fId",
            "userPreferredContactId" to "preferredContact.fId",
            "brandingColors.logoBackgroundColorCode" to "logoBackgroundColorCode",
            "brandingColors.logoTextColorCode" to "logoTextColorCode",
            "brandingColors.primaryColorCode" to "primaryColorCode",
            "brandingColors.primaryTextColorCode" to "primaryTextColorCode",
            "brandingColors.secondaryColorCode" to "secondaryColorCode",
            "brandingColors.secondaryTextColorCode" to "secondaryTextColorCode",
            "brandingColors.interactionColorCode" to "interactionColorCode",
            "brandingColors.warningColorCode" to "warningColorCode",
            "socialMediaInformation.twitterAccount" to "twitterAccount",
            "socialMediaInformation.facebookAccount" to "facebookAccount"
        )
    }

}
