/*
 * Captures ConversationRepository as a generic type through superType, so
 * UnreadConversationsUseCaseFactory can look the repository up in Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import org.kodein.type.TypeReference

class ConversationRepositoryTypeToken: TypeReference<ConversationRepository>()
