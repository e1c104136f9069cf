/*
 * Captures AddConversationUseCase as a generic supertype whose superType gives the binding its
 * runtime type key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import org.kodein.type.TypeReference

class `AddConversationUseCaseToken` : TypeReference<AddConversationUseCase>()
