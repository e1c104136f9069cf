/*
 * Subclasses Kodein's TypeReference with ActivationEmailUseCase as its argument, so the generic
 * type can be read back at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import org.kodein.type.TypeReference

class ActivationEmailUseCaseToken : TypeReference<ActivationEmailUseCase>()
