/*
 * A TypeReference subclass for FetchConversationUseCase; the concrete subclass keeps the type
 * argument available at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.type.TypeReference

class FetchConversationUseCaseToken : TypeReference<FetchConversationUseCase>()
