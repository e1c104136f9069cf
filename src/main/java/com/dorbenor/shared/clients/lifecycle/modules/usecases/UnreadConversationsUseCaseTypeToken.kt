/*
 * Captures UnreadConversationsUseCase as a full generic type through superType, which
 * UnreadConversationsUseCaseBinding wraps into its Kodein token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import org.kodein.type.TypeReference

class UnreadConversationsUseCaseTypeToken: TypeReference<UnreadConversationsUseCase>()
