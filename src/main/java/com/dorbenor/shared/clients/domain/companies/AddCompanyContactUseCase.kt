/*
 * Adds a contact to a company via the repository and reports the outcome as Success or Error on
 * the inherited result flow rather than throwing.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

class AddCompanyContactUseCase(
    private val companyRepository: CompanyRepository
) : BaseSaveDataUseCase<AddCompanyContactUseCase.Params, AddCompanyContactUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            companyRepository.addContact(params.company, params.contactInfo)
            resultSharedFlow.emit(Result.Success)
        } catch (e: Exception) {
            // Any exception, including one raised while emitting Success, is logged and turned
            // into Error, so callers learn of failure only through the flow.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params(val company: Company, val contactInfo: ContactInfo)

    /**
     * These are data-free singletons, so subscribers learn whether the add worked but not why it
     * failed.
     */
    sealed class Result {
        object Error : Result()
        object Success : Result()
    }
}
