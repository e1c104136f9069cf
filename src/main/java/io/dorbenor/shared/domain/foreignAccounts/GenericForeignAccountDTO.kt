/*
 * Defines a serializable transfer object for a foreign account of generic type that, beyond the
 * shared account fields, carries a list of errors and a username and password. Dates, the composed
 * type attributes and each error go through their own serializers. Equality, hashing and the
 * string form all cover the same set of fields: the inherited ones via super, plus every
 * constructor property except username and password. Two instances that differ only in credentials
 * are therefore equal, hash alike, and print alike.
 */
package io.dorbenor.shared.domain.foreignAccounts

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.foreignAccounts.error.ForeignAccountError
import io.dorbenor.shared.enums.ForeignAccountProblem
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountErrorSerializer
import kotlinx.serialization.Serializable

/**
 * Only accountType has no default, so an instance can be built or decoded with just that field;
 * every other property falls back to null, false, an empty attribute or an empty error list.
 */
@Serializable
class GenericForeignAccountDTO(
    override val accountType: ForeignAccountType,
    override var name: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    override var lastChanged: DateTime? = null,
    override var statusMessage: String? = null,
    override var synchronizationStatusId: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    override var lastSynchronized: DateTime? = null,
    override var disabled: Boolean = false,
    @Serializable(with = DateTimeSerializer::class)
    override var nextSync: DateTime? = null,
    override var problem: ForeignAccountProblem? = null,
    override var displayName: String? = null,
    override var oAuthConnected: Boolean = false,
    override var isForceSync: Boolean = false,
    override var isPushEnabled: Boolean = false,
    @Serializable(with = ComposedAttributeSerializer::class)
    override var typeAttributes: BaseComposedAttribute = BaseComposedAttribute(),
    override var providerUserId: String? = null,
    val errors: List<@Serializable(with = ForeignAccountErrorSerializer::class) ForeignAccountError> = emptyList(),
    override var tenantId: String? = null,
    var username: String? = null,
    var password: String? = null
) : ForeignAccountDTO() {

    // Credentials are left out of the string form.
    override fun toString(): String {
        // id comes from the ForeignAccountDTO base class and is not a constructor parameter here.
        return "GenericForeignAccountDTO(id=$id, accountType=$accountType, name=$name, lastChanged=$lastChanged, " +
            "statusMessage=$statusMessage, synchronizationStatusId=$synchronizationStatusId, " +
            "lastSynchronized=$lastSynchronized, disabled=$disabled, nextSync=$nextSync, problem=$problem, " +
            "displayName=$displayName, oAuthConnected=$oAuthConnected, isForceSync=$isForceSync, " +
            "isPushEnabled=$isPushEnabled, typeAttributes=$typeAttributes, providerUserId=$providerUserId, " +
            "errors=$errors, tenantId=$tenantId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check is on the exact runtime type, so a base ForeignAccountDTO or another subclass
        // with matching fields is never equal to this one.
        if (other !is GenericForeignAccountDTO) return false
        // Base-class fields are compared first, and a mismatch there returns false before any
        // local field is read.
        if (!super.equals(other)) return false
        if (accountType != other.accountType) return false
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
        // List equality is element by element and in order, so the same errors in a different
        // order compare unequal.
        if (errors != other.errors) return false
        if (tenantId != other.tenantId) return false
        return true
    }

    /**
     * Mixes the same fields that equals compares, so equal objects always hash alike. Each step
     * multiplies by 31 and adds the next field's hash, with null adding 0. For example, with a
     * super hash h and accountType hash a, the value is 31h + a; a null name then gives 31(31h +
     * a).
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (statusMessage?.hashCode() ?: 0)
        result = 31 * result + (synchronizationStatusId?.hashCode() ?: 0)
        result = 31 * result + (lastSynchronized?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false, so a flipped flag
        // changes the result.
        result = 31 * result + disabled.hashCode()
        result = 31 * result + (nextSync?.hashCode() ?: 0)
        result = 31 * result + (problem?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + oAuthConnected.hashCode()
        result = 31 * result + isForceSync.hashCode()
        result = 31 * result + isPushEnabled.hashCode()
        result = 31 * result + typeAttributes.hashCode()
        result = 31 * result + (providerUserId?.hashCode() ?: 0)
        // The hash is content-based and depends on order, matching the list comparison in equals;
        // an empty list hashes to 1.
        result = 31 * result + errors.hashCode()
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        return result
    }
}
