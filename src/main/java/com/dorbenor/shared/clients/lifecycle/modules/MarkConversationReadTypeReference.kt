@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import org.kodein.type.TypeReference

/**
 * Captures the generic type of [MarkConversationReadUseCase] for Kodein lookups.
 */
class MarkConversationReadTypeReference: TypeReference<MarkConversationReadUseCase>()
