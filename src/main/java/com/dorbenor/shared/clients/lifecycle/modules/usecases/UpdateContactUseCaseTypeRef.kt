package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import org.kodein.type.TypeReference

/**
 * TypeReference for [UpdateContactUseCase].
 */
class UpdateContactUseCaseTypeRef : TypeReference<UpdateContactUseCase>()
