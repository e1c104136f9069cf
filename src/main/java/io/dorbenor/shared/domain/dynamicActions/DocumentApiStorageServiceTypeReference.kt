/*
 * Preserves StorageService<DocumentApiDTO> as a runtime type through the generic supertype, so the
 * handler factory fetches the document storage binding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class DocumentApiStorageServiceTypeReference : TypeReference<StorageService<DocumentApiDTO>>()
