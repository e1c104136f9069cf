/*
 * A Kodein TypeReference bound to UpdateContactUseCase; subclassing keeps the type argument
 * readable at runtime despite erasure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import org.kodein.type.TypeReference

class UpdateContactUseCaseToken : TypeReference<UpdateContactUseCase>()
