/*
 * Captures RemoveParticipantUseCase's full type in a TypeReference; its superType feeds the
 * binding's Kodein type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.type.TypeReference

class RemoveParticipantUseCaseTypeRef: TypeReference<RemoveParticipantUseCase>() {}
