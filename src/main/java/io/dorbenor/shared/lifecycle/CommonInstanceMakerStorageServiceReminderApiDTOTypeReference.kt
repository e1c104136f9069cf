/*
 * Token for StorageService<ReminderApiDTO>: subclassing TypeReference keeps the ReminderApiDTO
 * argument that a plain class literal would lose to erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerStorageServiceReminderApiDTOTypeReference : TypeReference<StorageService<ReminderApiDTO>>()
