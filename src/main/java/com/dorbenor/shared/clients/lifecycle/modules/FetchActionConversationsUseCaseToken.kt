/*
 * A TypeReference whose argument is FetchActionConversationsUseCase; the concrete subclass lets
 * the generic type be read back at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import org.kodein.type.TypeReference

class FetchActionConversationsUseCaseToken : TypeReference<FetchActionConversationsUseCase>()
