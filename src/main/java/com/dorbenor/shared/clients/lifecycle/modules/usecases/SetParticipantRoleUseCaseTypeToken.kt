/*
 * Captures SetParticipantRoleUseCase as a full generic type through superType, which
 * SetParticipantRoleUseCaseBinding wraps into its Kodein token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import org.kodein.type.TypeReference

class SetParticipantRoleUseCaseTypeToken: TypeReference<SetParticipantRoleUseCase>()
