@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [RestoreDeletedDocumentsUseCase] for Kodein lookups.
 */
class RestoreDeletedDocumentsTypeReference: TypeReference<RestoreDeletedDocumentsUseCase>()
