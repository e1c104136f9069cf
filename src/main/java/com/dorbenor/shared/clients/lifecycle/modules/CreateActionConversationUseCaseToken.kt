/*
 * Gives Kodein a TypeReference bound to CreateActionConversationUseCase; the subclass preserves
 * the type argument for runtime lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import org.kodein.type.TypeReference

class CreateActionConversationUseCaseToken : TypeReference<CreateActionConversationUseCase>()
