/*
 * Holds an email account's login details, provider and synchronization state as a serializable
 * transfer object that implements the common ForeignAccountDTO members. Klock DateTime fields, the
 * error list and typeAttributes each go through a dedicated serializer, and the others use kotlinx
 * defaults. equals and hashCode cover the base class and every constructor property, so instances
 * can be compared and hashed by value. toString hides the password's content.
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
 * accountType defaults to EMAIL. synchronizeFrom defaults to the moment of construction, so two
 * instances built with defaults at different instants compare unequal.
 */
@Serializable
class EmailAccountDTO(
		var username: String? = null,
		var password: String? = null,
		var emailAddress: String? = null,
		var provider: EmailProviderDTO,

		@Serializable(with = DateTimeSerializer::class)
		var synchronizeFrom: DateTime = DateTime.now(),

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
		override val accountType: ForeignAccountType = ForeignAccountType.EMAIL,
) : ForeignAccountDTO() {
	/**
	 * Two instances are equal only if they are the same reference, or if the other is an
	 * EmailAccountDTO whose base-class equality and every listed property match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is EmailAccountDTO) return false
		// Calling the base check first means any state compared by ForeignAccountDTO must also
		// match before the fields here are examined.
		if (!super.equals(other)) return false

		if (password != other.password) return false
		if (username != other.username) return false
		if (emailAddress != other.emailAddress) return false
		// provider is non-nullable, so this compares with EmailProviderDTO's own equality and no
		// null case arises.
		if (provider != other.provider) return false
		if (synchronizeFrom != other.synchronizeFrom) return false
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
		// Lists compare element by element in order, so the same errors in a different order make
		// the accounts unequal.
		if (errors != other.errors) return false
		if (tenantId != other.tenantId) return false
		if (accountType != other.accountType) return false

		return true
	}

	/**
	 * Folds the same properties as equals into the base hash by multiplying by 31 and adding each
	 * field's hash. Any two objects that equals accepts therefore hash alike.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		// A null field adds 0. For example, a null password turns a base hash h into 31 * h.
		result = 31 * result + (password?.hashCode() ?: 0)
		result = 31 * result + (username?.hashCode() ?: 0)
		result = 31 * result + (emailAddress?.hashCode() ?: 0)
		result = 31 * result + provider.hashCode()
		result = 31 * result + synchronizeFrom.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (lastChanged?.hashCode() ?: 0)
		result = 31 * result + (statusMessage?.hashCode() ?: 0)
		result = 31 * result + (synchronizationStatusId?.hashCode() ?: 0)
		result = 31 * result + (lastSynchronized?.hashCode() ?: 0)
		// Boolean hashCode gives one fixed value for true and another for false, so each flag
		// still changes the result.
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
	 * password prints as *** when set and as null when absent, so its characters never appear in
	 * the output. accountType is not included in this string.
	 */
	override fun toString(): String =
			"EmailAccountDTO(username=$username, password=${password?.let { "***" }}, emailAddress=$emailAddress, provider=$provider, synchronizeFrom=$synchronizeFrom, name=$name, lastChanged=$lastChanged, statusMessage=$statusMessage, synchronizationStatusId=$synchronizationStatusId, lastSynchronized=$lastSynchronized, disabled=$disabled, nextSync=$nextSync, problem=$problem, displayName=$displayName, oAuthConnected=$oAuthConnected, isForceSync=$isForceSync, isPushEnabled=$isPushEnabled, typeAttributes=$typeAttributes, providerUserId=$providerUserId, errors=$errors, tenantId=$tenantId)"
}
