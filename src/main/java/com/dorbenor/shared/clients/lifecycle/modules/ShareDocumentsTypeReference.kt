@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [ShareDocumentsUseCase] for Kodein lookups.
 */
class ShareDocumentsTypeReference: TypeReference<ShareDocumentsUseCase>()
