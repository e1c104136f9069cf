/*
 * Serializable sealed base for cloud-storage accounts, a subtype of the foreign account type.
 */
package io.dorbenor.shared.domain.foreignAccounts

import kotlinx.serialization.Serializable

@Serializable
sealed class CloudStorageAccountDTO : ForeignAccountDTO()
