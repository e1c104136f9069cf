package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [RemoveSharedDocumentsUseCase] for Kodein lookups.
 */
class RemoveSharedDocumentsTypeReference: TypeReference<RemoveSharedDocumentsUseCase>()
