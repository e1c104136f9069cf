package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps ShareDocumentsUseCase readable at runtime through superType.
 */
class ShareDocumentsUseCaseTypeRef: TypeReference<ShareDocumentsUseCase>() {}
