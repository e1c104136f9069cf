/*
 * Holds the full generic type of UpdatePhoneNumberUseCase so that its superType can serve as a
 * Kodein type token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import org.kodein.type.TypeReference

class UpdatePhoneNumberUseCaseTypeRef: TypeReference<UpdatePhoneNumberUseCase>() {}
