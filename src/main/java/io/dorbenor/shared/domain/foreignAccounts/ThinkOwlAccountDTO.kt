/*
 * Holds the state of one ThinkOwl foreign account: its settings, sync timestamps and status,
 * flags, type attributes and errors. It overrides the properties of ForeignAccountDTO and fixes
 * the account type to THINK_OWL. The three DateTime fields, typeAttributes and each error entry go
 * through custom serializers. equals and hashCode are hand-written: both first defer to the
 * superclass and then walk the same fields in the same order, which keeps them consistent.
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
import io.dorbenor.shared.thinkowl.ThinkOwlSettings
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so the class can be built with no arguments, and
 * kotlinx.serialization fills in any field missing from the input.
 */
@Serializable
data class ThinkOwlAccountDTO(
    @JvmField
    val settings: ThinkOwlSettings = ThinkOwlSettings(),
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
    override var tenantId: String? = null
) : ForeignAccountDTO() {

    /**
     * Declared in the body rather than the constructor, so every instance carries THINK_OWL. It is
     * not part of copy() or the componentN functions, which is why equals and hashCode add it
     * explicitly.
     */
    override val accountType: ForeignAccountType = ForeignAccountType.THINK_OWL

    /**
     * A different ForeignAccountDTO subclass never compares equal because of the type check. Most
     * compared fields are var, so changing one after the object is stored in a hash-based
     * collection changes its equality and hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThinkOwlAccountDTO) return false
        if (!super.equals(other)) return false
        if (settings != other.settings) return false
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
        // List equality compares element by element in order, so the same errors in another order
        // are not equal.
        if (errors != other.errors) return false
        if (tenantId != other.tenantId) return false
        return accountType == other.accountType
    }

    /**
     * Nullable fields contribute 0. For example, with a super hash of 0 and a settings hash of 5,
     * result becomes 5, then 155 after a null name.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (statusMessage?.hashCode() ?: 0)
        result = 31 * result + (synchronizationStatusId?.hashCode() ?: 0)
        result = 31 * result + (lastSynchronized?.hashCode() ?: 0)
        // On the JVM a Boolean hashes to 1231 for true and 1237 for false.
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
}
