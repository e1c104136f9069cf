/*
 * Holds one linked cloud storage account as a serializable data class that fills the properties of
 * CloudStorageAccountDTO and adds its synced folders and error list. The three DateTime fields,
 * the composed type attributes and each error element are encoded through the named custom
 * serializers.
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
 * Only accountType lacks a default, so decoding input without it fails, while any other missing
 * field takes its default. As a data class, equals and hashCode cover every constructor property,
 * including the var ones.
 */
@Serializable
data class GenericCloudStorageAccountDTO(
    override val accountType: ForeignAccountType,
    val syncedFolders: Set<StorageEntryDTO> = emptySet(),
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
) : CloudStorageAccountDTO()
