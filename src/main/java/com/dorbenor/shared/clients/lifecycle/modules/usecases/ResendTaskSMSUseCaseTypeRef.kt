/*
 * Stores ResendTaskSMSUseCase's generic type so that its superType can be turned into a Kodein
 * type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import org.kodein.type.TypeReference

class ResendTaskSMSUseCaseTypeRef: TypeReference<ResendTaskSMSUseCase>() {}
