@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import org.kodein.type.TypeReference

/**
 * TypeReference for [UpdateContactUseCase].
 */
class UpdateContactUseCaseTypeRef : TypeReference<UpdateContactUseCase>()
