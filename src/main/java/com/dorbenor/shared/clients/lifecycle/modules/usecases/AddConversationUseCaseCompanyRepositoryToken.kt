package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import org.kodein.type.TypeReference

/**
 * Carries CompanyRepository as a full type for the factory's container lookup.
 */
class `AddConversationUseCaseCompanyRepositoryToken` : TypeReference<CompanyRepository>()
