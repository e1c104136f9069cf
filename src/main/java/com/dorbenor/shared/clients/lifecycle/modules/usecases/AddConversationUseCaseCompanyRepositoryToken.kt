/*
 * Captures CompanyRepository as a generic supertype so its superType yields a full runtime type
 * for AddConversationUseCaseFactory's lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import org.kodein.type.TypeReference

class `AddConversationUseCaseCompanyRepositoryToken` : TypeReference<CompanyRepository>()
