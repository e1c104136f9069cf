/*
 * Type token for StorageService<DocumentApiDTO>, letting Kodein tell it apart from storage
 * services of other DTO types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class DocumentApiStorageType : TypeReference<StorageService<DocumentApiDTO>>()
