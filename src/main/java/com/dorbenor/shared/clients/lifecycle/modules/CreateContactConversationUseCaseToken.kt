/*
 * A TypeReference specialised to CreateContactConversationUseCase, so the erased generic type can
 * still be recovered at runtime by reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.CreateContactConversationUseCase
import org.kodein.type.TypeReference

class CreateContactConversationUseCaseToken :
    TypeReference<CreateContactConversationUseCase>()
