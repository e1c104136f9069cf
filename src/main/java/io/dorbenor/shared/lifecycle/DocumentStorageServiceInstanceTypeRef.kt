/*
 * Keeps the DocumentApiDTO argument of StorageService at runtime, so lookups can tell it apart
 * from other StorageService bindings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

class DocumentStorageServiceInstanceTypeRef : TypeReference <StorageService<DocumentApiDTO>>()
