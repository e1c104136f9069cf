/*
 * Captures SetConversationTitleUseCase as a full generic type through superType, so a Kodein type
 * token can be built from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import org.kodein.type.TypeReference

class SetConversationTitleUseCaseTypeToken: TypeReference<SetConversationTitleUseCase>()
