package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [ShareDocumentsUseCase] for Kodein lookups.
 */
class ShareDocumentsTypeReference: TypeReference<ShareDocumentsUseCase>()
