package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.ObjectId

class Company : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion {

    /**
     * The default is a fresh ObjectId hex string, so a new object gets a unique primary key.
     * from() replaces it with the DTO id, so one company maps to one row.
     */
    @Index
    @PrimaryKey
    override var id = ObjectId().toString()

    @Index
    var name: String? = null

    var region: String? = null

    @Index
    var registerNumber: String? = null

    @Index
    var bic: String? = null

    @Index
    var connectedToUserId: String? = null

    var connectedToOtherUser: Boolean = false

    @Index
    var location: String? = null

    var company_type: String? = null

    var shortName: String? = null

    @Index
    var domain: String? = null

    var type: String? = null

    @Index
    var appXId: String? = null

    var preferredContact: Contact? = null

    var contacts: RealmList<Contact> = realmListOf()

    var version: Long = 0L

    var fromUserDb: Boolean = false

    var userEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * Both type properties return the company response type constant.
     */
    override val type2: String
        get() = CompanyApiDTO.COMPANY_RESPONSE_TYPE

    override val type3: String
        get() = CompanyApiDTO.COMPANY_RESPONSE_TYPE

    override val appSubTitle: String?
        get() = null

    override fun asDTO(): CompanyApiDTO {
        // Only these fields go into the DTO; region, bic, contacts and user attributes are not
        // included.
        return CompanyApiDTO(
            id = id,
            name = name,
            registerNumber = registerNumber,
            connectedToUserId = connectedToUserId,
            connectedToOtherUser = connectedToOtherUser,
            location = location,
            company_type = company_type,
            shortName = shortName,
            domain = domain
        )
    }

    /**
     * Copies only the fields the DTO carries. id, region, bic, type, appXId, contacts, version,
     * fromUserDb and userEntityAttributes keep their stored values.
     */
    override fun update(obj: Company) {
        this.name = obj.name
        this.registerNumber = obj.registerNumber
        this.connectedToUserId = obj.connectedToUserId
        this.connectedToOtherUser = obj.connectedToOtherUser
        this.location = obj.location
        this.company_type = obj.company_type
        this.shortName = obj.shortName
        this.domain = obj.domain
    }

    companion object {
        fun from(dto: CompanyApiDTO): Company {
            return Company().apply {
                id = dto.id
                name = dto.name
                // Region is filled from the DTO's location, and update() never refreshes it later.
                this.region = dto.location
                this.registerNumber = dto.registerNumber
                this.connectedToUserId = dto.connectedToUserId
                this.connectedToOtherUser = dto.connectedToOtherUser
                this.location = dto.location
                this.company_type = dto.company_type
                this.shortName = dto.shortName
                this.domain = dto.domain
            }
        }
    }
}
