/*
 * Records StorageService<TagApiDTO> as a full generic type for Kodein; the suppressed checks let
 * this public class extend TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerStorageServiceTagApiDTOTypeReference : TypeReference<StorageService<TagApiDTO>>()
