/*
 * Serializable data holder for a taxes-type foreign account that fills in the shared
 * ForeignAccountDTO properties and adds the tax service, export categories, an optional document
 * cut-off date and an error list. Dates, date-times, composed type attributes and each error
 * element are encoded through the project's own serializers named on the fields. Equality, hashing
 * and the string form are written out by hand over the constructor properties, and equality and
 * hashing also fold in the base class and the fixed account type.
 */
package io.dorbenor.shared.domain.foreignAccounts

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.foreignAccounts.error.ForeignAccountError
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.enums.ForeignAccountProblem
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.serialization.DateSerializer
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountErrorSerializer
import kotlinx.serialization.Serializable

/**
 * Only taxService and categories must be supplied; every other constructor property has a default
 * (null, false, an empty BaseComposedAttribute or an empty error list). The serializer on errors
 * is placed on the element type, so it applies to each ForeignAccountError inside the list rather
 * than to the list itself.
 */
@Serializable
class TaxesAccountDTO(
    val taxService: TaxService,
    val categories: List<TaxesExportCategory>,
    @Serializable(with = DateSerializer::class) var includeDocumentsAfter: Date? = null,
    override var name: String? = null,
    @Serializable(with = DateTimeSerializer::class) override var lastChanged: DateTime? = null,
    override var statusMessage: String? = null,
    override var synchronizationStatusId: String? = null,
    @Serializable(with = DateTimeSerializer::class) override var lastSynchronized: DateTime? = null,
    override var disabled: Boolean = false,
    @Serializable(with = DateTimeSerializer::class) override var nextSync: DateTime? = null,
    override var problem: ForeignAccountProblem? = null,
    override var displayName: String? = null,
    override var oAuthConnected: Boolean = false,
    override var isForceSync: Boolean = false,
    override var isPushEnabled: Boolean = false,
    @Serializable(with = ComposedAttributeSerializer::class) override var typeAttributes: BaseComposedAttribute = BaseComposedAttribute(),
    override var providerUserId: String? = null,
    val errors: List<@Serializable(ForeignAccountErrorSerializer::class) ForeignAccountError> = emptyList(),
    override var tenantId: String? = null,
): ForeignAccountDTO() {
    /**
     * Set in the body rather than taken as a parameter, so every instance reports TAXES regardless
     * of how it was built.
     */
    override val accountType: ForeignAccountType = ForeignAccountType.TAXES

    // Prefers the tenant id and falls back to the provider user id.
    val remoteAccountId: String?
        get() {
            // When both tenantId and providerUserId are null, the result is null.
            return tenantId ?: providerUserId
        }

    /**
     * The class is not open, so the `is` check only accepts TaxesAccountDTO itself. The two lists
     * are compared element by element in order, so the same categories in a different order make
     * the objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxesAccountDTO) return false
        // The base class's equality runs first, and a false result from it ends the comparison
        // before any field here is checked.
        if (!super.equals(other)) return false
        if (taxService != other.taxService) return false
        if (categories != other.categories) return false
        if (includeDocumentsAfter != other.includeDocumentsAfter) return false
        if (name != other.name) return false
        if (lastChanged != other.lastChanged) return false
        if (statusMessage != other.statusMessage) return false
        if (synchronizationStatusId != other.synchronizationStatusId) return false
        if (lastSynchronized != other.lastSynchronized) return false
        if (disabled != other.disabled) return false
        if (nextSync != other.nextSync) return false
        if (problem != other.problem) return false
        if (displayName != other.displayName) return false
        if (oAuthConnected != other.oAuthConnected) return false
        if (isForceSync != other.isForceSync) return false
        if (isPushEnabled != other.isPushEnabled) return false
        if (typeAttributes != other.typeAttributes) return false
        if (providerUserId != other.providerUserId) return false
        if (errors != other.errors) return false
        if (tenantId != other.tenantId) return false
        // Between two TaxesAccountDTO instances this comparison always holds, because accountType
        // is the same constant for both.
        return accountType == other.accountType
    }

    /**
     * Starting from the base hash, each step multiplies by 31 and adds the next field's hash. For
     * example, a base hash of 1 and a taxService hash of 5 give 31 * 1 + 5 = 36 after the first
     * step. Int overflow wraps silently, and the fields are combined in the same set that equals
     * compares, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + taxService.hashCode()
        result = 31 * result + categories.hashCode()
        // A null nullable field contributes 0, so null and a value whose hash is 0 add the same
        // amount at this step.
        result = 31 * result + (includeDocumentsAfter?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (statusMessage?.hashCode() ?: 0)
        result = 31 * result + (synchronizationStatusId?.hashCode() ?: 0)
        result = 31 * result + (lastSynchronized?.hashCode() ?: 0)
        result = 31 * result + disabled.hashCode()
        result = 31 * result + (nextSync?.hashCode() ?: 0)
        result = 31 * result + (problem?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + oAuthConnected.hashCode()
        result = 31 * result + isForceSync.hashCode()
        result = 31 * result + isPushEnabled.hashCode()
        result = 31 * result + typeAttributes.hashCode()
        result = 31 * result + (providerUserId?.hashCode() ?: 0)
        result = 31 * result + errors.hashCode()
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        result = 31 * result + accountType.hashCode()
        return result
    }

    /**
     * Lists only the constructor properties; accountType, remoteAccountId and the base class's
     * state are not printed.
     */
    override fun toString(): String {
        return "TaxesAccountDTO(taxService=$taxService, categories=$categories, includeDocumentsAfter=$includeDocumentsAfter, " +
            "name=$name, lastChanged=$lastChanged, statusMessage=$statusMessage, " +
            "synchronizationStatusId=$synchronizationStatusId, lastSynchronized=$lastSynchronized, disabled=$disabled, " +
            "nextSync=$nextSync, problem=$problem, displayName=$displayName, oAuthConnected=$oAuthConnected, " +
            "isForceSync=$isForceSync, isPushEnabled=$isPushEnabled, typeAttributes=$typeAttributes, " +
            "providerUserId=$providerUserId, errors=$errors, tenantId=$tenantId)"
    }
}
