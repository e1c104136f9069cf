/*
 * Captures StorageService<ContactApiDTO> with its type argument intact, so Kodein lookups can tell
 * it apart from other StorageService bindings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

class CompanyContactStorageTypeRef : TypeReference<StorageService<ContactApiDTO>>()
