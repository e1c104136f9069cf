/*
 * Holds a CompanyRepository reference and declares no methods or state.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository

class FetchDorbenorCompanyUseCase(private val companyRepository: CompanyRepository) {
}
