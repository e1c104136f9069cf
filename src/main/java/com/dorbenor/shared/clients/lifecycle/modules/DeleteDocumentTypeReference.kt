@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [DeleteDocumentUseCase] for Kodein lookups.
 */
class DeleteDocumentTypeReference: TypeReference<DeleteDocumentUseCase>()
