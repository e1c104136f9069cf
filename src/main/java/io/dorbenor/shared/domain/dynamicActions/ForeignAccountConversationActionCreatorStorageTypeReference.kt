@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

/**
 * Keeps ForeignAccountDTO in the key, distinct from the DorbenorBox storage binding.
 */
class ForeignAccountConversationActionCreatorStorageTypeReference : TypeReference<StorageService<ForeignAccountDTO>>()
