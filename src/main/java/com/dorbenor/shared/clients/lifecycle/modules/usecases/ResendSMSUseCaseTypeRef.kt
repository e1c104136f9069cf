/*
 * Captures ResendSMSUseCase as a TypeReference; its superType gives the binding a full generic
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import org.kodein.type.TypeReference

class ResendSMSUseCaseTypeRef: TypeReference<ResendSMSUseCase>() {}
