package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

/**
 * Keeps the ForeignAccountDTO argument, selecting this StorageService binding among three.
 */
class ForeignAccountStorageType : TypeReference<StorageService<ForeignAccountDTO>>()
