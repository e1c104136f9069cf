/*
 * Subclassing TypeReference fixes MarkConversationReadUseCase as the type argument, so each
 * instance acts as a Kodein type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import org.kodein.type.TypeReference

class MarkConversationReadUseCaseTypeReference: TypeReference<MarkConversationReadUseCase>()
