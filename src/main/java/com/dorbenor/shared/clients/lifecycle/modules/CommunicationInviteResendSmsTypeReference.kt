package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase

import org.kodein.type.TypeReference

/**
 * Subclass keeps ResendSMSUseCase as its generic superclass argument, which superType reads at
 * runtime.
 */
class CommunicationInviteResendSmsTypeReference: TypeReference<ResendSMSUseCase>()
