package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.getEnumString
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.CommunicationCapability
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactStatus
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore

class Company : RealmObject, DTOEntity<CompanyApiDTO>,
    WithDynamicAttributes, SearchSuggestion {

    var connectedToTypeValue: String? = null
    /**
     * A missing stored name reads back as email, so assigning null also reads back as email rather
     * than null. A stored name that is not a ParticipantType constant makes enumValueOf throw.
     */
    var connectedToType: ParticipantType?
        get() = connectedToTypeValue?.let { enumValueOf(it) } ?: ParticipantType.email
        set(value) {
            connectedToTypeValue = value.getValue()
        }

    var contactStatusValue: String? = null
    /**
     * Unlike the neighbouring enum properties there is no default here, so a null stored value
     * reads back as null.
     */
    var contactStatus: ContactStatus?
        get() = contactStatusValue?.let { enumValueOf(it) }
        set(value) {
            contactStatusValue = value.getValue()
        }

    var contactTypeValue: String? = null
    /**
     * A null stored value reads back as PROFESSIONAL.
     */
    var contactType: ContactType?
        get() = contactTypeValue?.let { enumValueOf(it) } ?: ContactType.PROFESSIONAL
        set(value) {
            contactTypeValue = value.getValue()
        }

    var teamMemberRoleValue: String? = null
    /**
     * A null stored value reads back as USER.
     */
    var teamMemberRole: TeamMemberRole?
        get() = teamMemberRoleValue
            ?.let { enumValueOf(it) }
            ?: TeamMemberRole.USER
        set(value) {
            teamMemberRoleValue = value.getValue()
        }

    /**
     * A null stored string is split as if it were an empty string.
     */
    var supportedCommunications : Set<CommunicationCapability>
        get() = (supportedCommunicationsValue ?: "")
            .splitEnum()
        set(value) {
            // Stored as one combined string of enum names.
            supportedCommunicationsValue = value.toList().getEnumString().combineToString()
        }

    var supportedCommunicationsValue: String? = null

    var userEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    val entityAttributes: List<EntityAttribute>
        get() = userEntityAttributes.asSequence()
            .union(companyEntityAttributes)
            .toList()

    var companyEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    var isActive: Boolean = false

    // Not persisted; created empty on first access
    @Ignore
    override var userAttributes: BaseComposedAttribute? = null
        get() = if (field == null) {
            BaseComposedAttribute().also { field = it }
        } else {
            field
        }

    override val searchSuggestionName: String?
        get() = name

    override val searchSuggestionSubtitle: String?
        get() = entityAttributesResolved.filter {
            // Output order follows entityAttributesResolved, not the order of these ids. Matches
            // are joined with ", ", so two matches give "a, b".
            it.id == AttributeName.VENDOR_TYPE.key || it.id == AttributeName.PHONE.key || it.id == AttributeName.EMAIL.key
        }.joinToString(", ") { entityAttribute ->
            entityAttribute.formattedValue
        }
}
