@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

/**
 * Keeps DorbenorBoxDTO in the key, so other StorageService types won't match.
 */
class DorbenorBoxActionAsyncCreatorStorageTypeReference : TypeReference<StorageService<DorbenorBoxDTO>>()
