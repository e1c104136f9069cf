/*
 * Captures the whole parameterized type StorageService<CompanyApiDTO>, so Kodein can tell it apart
 * from StorageService types for other DTOs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerStorageServiceCompanyApiDTOTypeReference : TypeReference<StorageService<CompanyApiDTO>>()
