/*
 * Subclasses TypeReference with UpdateMainContactUseCase as its argument, so the generic type can
 * be recovered at runtime by reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.UpdateMainContactUseCase
import org.kodein.type.TypeReference

class UpdateMainContactUseCaseToken : TypeReference<UpdateMainContactUseCase>()
