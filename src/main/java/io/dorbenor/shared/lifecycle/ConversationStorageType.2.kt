package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

/**
 * Keeps the ConversationDTO argument, selecting this StorageService binding among three.
 */
class ConversationStorageType : TypeReference<StorageService<ConversationDTO>>()
