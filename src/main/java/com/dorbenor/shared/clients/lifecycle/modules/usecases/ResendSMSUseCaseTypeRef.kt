package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference preserves ResendSMSUseCase as a runtime type for typeToken.
 */
class ResendSMSUseCaseTypeRef: TypeReference<ResendSMSUseCase>() {}
