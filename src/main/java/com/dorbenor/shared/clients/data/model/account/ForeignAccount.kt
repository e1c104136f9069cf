/*
 * Realm entity mirroring a ForeignAccountDTO. copyFrom fills it from a server DTO and toDTO
 * rebuilds one, with enums stored as name strings and dates as RealmInstant. The type specific
 * dynamic attributes exist in two forms: the unpersisted typeAttributes object, exposed as
 * dynamicAttributes, and the stored entityAttributes rows, exposed as dynamicAttributePOJOs.
 * ATTRIBUTE_MAP renames DTO fields whose stored column is named differently.
 */
package com.dorbenor.shared.clients.data.model.account

import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.enums.ForeignAccountProblem
import io.dorbenor.shared.enums.ForeignAccountType
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * An external account of the user (tax service, mail, cloud storage ...). The type specific
 * attributes are dynamic attributes (typeAttributes, stored as entityAttributes); a tax account
 * also links its TaxAccount.
 */
open class ForeignAccount : RealmObject, ForeignAccountEntityType<ForeignAccountDTO>, WithDynamicAttributes {
    /**
     * A new object gets a freshly generated id. copyFrom replaces it with the server id only when
     * isNew is true, because a managed object's primary key cannot change.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    /**
     * Defaults to EXPORT. accountType parses it with valueOf, so a stored name that matches no
     * ForeignAccountType throws there, while problem falls back to null.
     */
    var accountTypeValue: String = ForeignAccountType.EXPORT.name
    var name: String? = null
    var displayName: String? = null
    var statusMessage: String? = null
    var synchronizationStatusId: String? = null
    var problemValue: String? = null
    var tenantId: String? = null
    var providerUserId: String? = null
    var oAuthConnected: Boolean = false
    var disabled: Boolean = false
    var forceSync: Boolean = false
    var pushEnabled: Boolean = false
    var lastChanged: RealmInstant? = null
    var lastSynchronized: RealmInstant? = null
    var nextSync: RealmInstant? = null
    /**
     * Not set by copyFrom. When present, toDTO starts from this tax account's own DTO instead of a
     * plain one.
     */
    var taxAccount: TaxAccount? = null
    var entityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * Realm does not store this field, so an object read back from Realm starts with an empty
     * BaseComposedAttribute until something assigns it again.
     */
    @Ignore
    var typeAttributes: BaseComposedAttribute = BaseComposedAttribute()

    var accountType: ForeignAccountType
        get() = ForeignAccountType.valueOf(accountTypeValue)
        set(value) {
            accountTypeValue = value.name
        }

    /**
     * A stored name that no longer matches a ForeignAccountProblem reads as null instead of
     * throwing, and a null column stays null.
     */
    var problem: ForeignAccountProblem?
        get() = problemValue?.let {
            try {
                ForeignAccountProblem.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            problemValue = value?.name
        }

    override val dynamicAttributes: ComposedAttribute
        get() = typeAttributes

    /**
     * Setting replaces the whole list: it is cleared first, then every given row is added, so no
     * earlier rows remain.
     */
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = entityAttributes
        set(value) {
            entityAttributes.clear()
            entityAttributes.addAll(value)
        }

    /**
     * Always null for foreign accounts.
     */
    @Ignore
    override val keyOfCurrentSchema: String? = null

    /**
     * Every field except entityAttributes is overwritten from the DTO. The stored attribute rows
     * keep their old content until dynamicAttributePOJOs is set.
     */
    override fun copyFrom(dto: ForeignAccountDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // The values now equal the server's, so the object is marked UNCHANGED.
        syncStatus = SyncStatus.UNCHANGED
        accountType = dto.accountType
        name = dto.name
        displayName = dto.displayName
        statusMessage = dto.statusMessage
        synchronizationStatusId = dto.synchronizationStatusId
        problem = dto.problem
        tenantId = dto.tenantId
        providerUserId = dto.providerUserId
        oAuthConnected = dto.oAuthConnected
        disabled = dto.disabled
        forceSync = dto.isForceSync
        pushEnabled = dto.isPushEnabled
        lastChanged = dto.lastChanged?.toRealmInstant()
        lastSynchronized = dto.lastSynchronized?.toRealmInstant()
        nextSync = dto.nextSync?.toRealmInstant()
        // Only the in-memory attributes change here; nothing is written to entityAttributes.
        typeAttributes = dto.typeAttributes
    }

    /**
     * A tax account comes back as its TaxesAccountDTO, any other account as a generic one.
     */
    override fun toDTO(): ForeignAccountDTO {
        // With a taxAccount, the base is that TaxAccount's DTO, and the common fields below
        // overwrite it. Without one, a plain ForeignAccountDTO of accountType is built, for
        // example a mail account.
        val dto = taxAccount?.toDTO() ?: ForeignAccountDTO(accountType)
        dto.id = fId
        dto.deleted = deleted
        dto.modified = modified?.toDateTime()
        dto.name = name
        dto.displayName = displayName
        dto.statusMessage = statusMessage
        dto.synchronizationStatusId = synchronizationStatusId
        dto.problem = problem
        dto.tenantId = tenantId
        dto.providerUserId = providerUserId
        dto.oAuthConnected = oAuthConnected
        dto.disabled = disabled
        dto.isForceSync = forceSync
        dto.isPushEnabled = pushEnabled
        dto.lastChanged = lastChanged?.toDateTime()
        dto.lastSynchronized = lastSynchronized?.toDateTime()
        dto.nextSync = nextSync?.toDateTime()
        dto.typeAttributes = typeAttributes
        return dto
    }

    /**
     * Only the renamed fields are listed. For example, a criterion on "isForceSync" becomes the
     * column forceSync, and "id" becomes fId.
     */
    companion object {
        /**
         * Maps DTO field names to the fields of this entity.
         */
        val ATTRIBUTE_MAP: Map<String, String> = mapOf(
            "id" to "fId",
            "accountType" to "accountTypeValue",
            "problem" to "problemValue",
            "isForceSync" to "forceSync",
            "isPushEnabled" to "pushEnabled",
        )
    }
}
