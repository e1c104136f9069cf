/*
 * Captures FetchConversationListUseCase as the type argument of Kodein's TypeReference, so the
 * type can be read back at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import org.kodein.type.TypeReference

class FetchConversationListUseCaseToken : TypeReference<FetchConversationListUseCase>()
