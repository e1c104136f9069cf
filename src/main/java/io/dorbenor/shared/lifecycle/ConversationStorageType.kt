/*
 * Kodein type token that keeps the full generic type StorageService<ConversationDTO>, whose type
 * argument erasure would otherwise drop at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import org.kodein.type.TypeReference

class ConversationStorageType : TypeReference<StorageService<ConversationDTO>>()
