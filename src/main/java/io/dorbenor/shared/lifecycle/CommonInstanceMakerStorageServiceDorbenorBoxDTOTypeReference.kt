@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

/**
 * Token for StorageService<DorbenorBoxDTO>; the generic argument survives erasure here.
 */
@Suppress("MatchingDeclarationName")
class CommonInstanceMakerStorageServiceDorbenorBoxDTOTypeReference : TypeReference<StorageService<DorbenorBoxDTO>>()
