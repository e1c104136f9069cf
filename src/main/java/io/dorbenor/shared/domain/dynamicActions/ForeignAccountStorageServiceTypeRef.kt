/*
 * Gives Kodein a concrete type token for StorageService<ForeignAccountDTO>, so its generic
 * argument stays available at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class ForeignAccountStorageServiceTypeRef : TypeReference<StorageService<ForeignAccountDTO>>()
