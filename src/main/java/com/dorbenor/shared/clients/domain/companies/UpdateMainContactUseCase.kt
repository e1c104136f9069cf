/*
 * Sets a company's main contact once and reports the outcome through the base class's result flow
 * instead of a return value. It loads the company and stops with AlreadyUpdated if a main contact
 * exists. Otherwise it uses the given contact or, when none is given, the company's only contact.
 * A missing company, zero or several contacts, or a repository exception during the update gives
 * Fail.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

class UpdateMainContactUseCase(
    private val companyRepository: CompanyRepository
) : BaseSaveDataUseCase<UpdateMainContactUseCase.Params, UpdateMainContactUseCase.Result>() {

    override suspend fun execute(params: Params) {
        val company = companyRepository.fetch(params.companyId)
        if (company == null) {
            notifyResult(Result.Fail)
            return
        }
        // A company that already has a main contact is left unchanged, even when a different
        // contact was passed.
        if (company.mainContact != null) {
            notifyResult(Result.AlreadyUpdated)
            return
        }
        try {
            // The return inside let leaves execute, so the fallback below runs only when
            // contactToUpdate is null.
            params.contactToUpdate?.let {
                companyRepository.updateMainContactIfMissing(company, it)
                notifyResult(Result.Success)
                return
            }
            if (company.contacts.size != 1) {
                // no contact given and no single contact to pick as main contact
                notifyResult(Result.Fail)
                return
            }
            val contact = company.contacts.first()
            companyRepository.updateMainContactIfMissing(company, contact)
            notifyResult(Result.Success)
        } catch (exception: Exception) {
            exception.log()
            notifyResult(Result.Fail)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    class Params(
        val companyId: String,
        val contactToUpdate: Contact?,
    )

    sealed class Result {
        object AlreadyUpdated : Result()
        object Success : Result()
        object Fail : Result()
    }
}
