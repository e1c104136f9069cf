/*
 * Type token that preserves StorageService<ForeignAccountDTO> through erasure; the suppressions
 * permit subclassing Kodein's TypeReference outside Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class ForeignAccountStorageType : TypeReference<StorageService<ForeignAccountDTO>>()
