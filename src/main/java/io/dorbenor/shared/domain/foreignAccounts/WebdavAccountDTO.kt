/*
 * Carries one WebDAV cloud storage account between layers as a kotlinx-serializable object: its
 * credentials, the set of synced folders, its sync schedule and status, and any recorded errors.
 * Value equality and hashing cover the superclass state plus every constructor property. The text
 * form masks the password.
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
 * The type-use annotations plug in custom serializers for the klock DateTime fields, the composed
 * type attributes and each error entry. Username and password are private, but
 * kotlinx.serialization still encodes private primary-constructor properties. accountType is a val
 * that defaults to WEBDAV.
 */
@Serializable
class WebdavAccountDTO(
  private var username: String? = null,
  private var password: String? = null,
  val syncedFolders: Set<StorageEntryDTO> = emptySet(),
  override var name: String? = null,
  override var lastChanged: @Serializable(with = DateTimeSerializer::class) DateTime? = null,
  override var statusMessage: String? = null,
  override var synchronizationStatusId: String? = null,
  override var lastSynchronized: @Serializable(with = DateTimeSerializer::class) DateTime? = null,
  override var disabled: Boolean = false,
  override var nextSync: @Serializable(with = DateTimeSerializer::class) DateTime? = null,
  override var problem: ForeignAccountProblem? = null,
  override var displayName: String? = null,
  override var oAuthConnected: Boolean = false,
  override var isForceSync: Boolean = false,
  override var isPushEnabled: Boolean = false,
  override var typeAttributes: @Serializable(with = ComposedAttributeSerializer::class) BaseComposedAttribute = BaseComposedAttribute(),
  override var providerUserId: String? = null,
  val errors: List<@Serializable(with = ForeignAccountErrorSerializer::class) ForeignAccountError> = emptyList(),
  override var tenantId: String? = null,
  override val accountType: ForeignAccountType = ForeignAccountType.WEBDAV,
) : CloudStorageAccountDTO() {
  /**
   * The password appears as "***" when set and as "null" when absent, because let returns null on
   * a null receiver, so the secret text never reaches logs. accountType is not printed, even
   * though equals and hashCode compare it.
   */
  override fun toString(): String {
    return "WebdavAccountDTO(username=$username, password=${password?.let { "***" }}, syncedFolders=$syncedFolders, name=$name, lastChanged=$lastChanged, statusMessage=$statusMessage, synchronizationStatusId=$synchronizationStatusId, lastSynchronized=$lastSynchronized, disabled=$disabled, nextSync=$nextSync, problem=$problem, displayName=$displayName, oAuthConnected=$oAuthConnected, isForceSync=$isForceSync, isPushEnabled=$isPushEnabled, typeAttributes=$typeAttributes, providerUserId=$providerUserId, errors=$errors, tenantId=$tenantId)"
  }

  /**
   * The class is final, so the is-check only accepts another WebdavAccountDTO. The super.equals
   * check runs first, so a mismatch in base-class state ends the comparison early. syncedFolders
   * is compared as a Set, so its order does not matter, but errors is a List, so the same errors
   * in a different order make two accounts unequal. The password is compared in clear.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WebdavAccountDTO) return false
    if (!super.equals(other)) return false
    if (password != other.password) return false
    if (username != other.username) return false
    if (syncedFolders != other.syncedFolders) return false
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
    if (accountType != other.accountType) return false
    return true
  }

  /**
   * Folds the same twenty fields that equals checks, in the same order, onto the superclass hash,
   * multiplying by 31 at each step. A null field adds 0, so for example a super hash of 5 with a
   * null password gives 31*5+0 = 155 after the first step.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + (password?.hashCode() ?: 0)
    result = 31 * result + (username?.hashCode() ?: 0)
    result = 31 * result + syncedFolders.hashCode()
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
}
