/*
 * Subclasses Kodein's TypeReference so the RemoveParticipantUseCase type argument stays readable
 * at runtime for container lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import org.kodein.type.TypeReference

class CommunicationInfoRemoveParticipantUseCaseTypeRef :
    TypeReference<RemoveParticipantUseCase>() {}
