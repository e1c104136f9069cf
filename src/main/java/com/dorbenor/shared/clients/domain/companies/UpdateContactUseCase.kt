/*
 * Saves changes to a contact through the repository and reports the outcome as Success or Error on
 * the shared result flow.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactInfo
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

class UpdateContactUseCase(
    private val contactRepository: ContactRepository,
) : BaseSaveDataUseCase<UpdateContactUseCase.Params, UpdateContactUseCase.Result>() {

    class Params(
        val contact: Contact,
        val contactInfo: ContactInfo,
    )

    sealed class Result {
        /**
         * Both outcomes are objects with no data, so subscribers learn whether the update failed
         * but not why.
         */
        object Success : Result()
        object Error : Result()
    }

    override suspend fun execute(params: Params) {
        // Success is emitted only after update returns. Any Exception from it is logged and sent
        // as Error, so callers watch the flow instead of catching.
        try {
            contactRepository.update(params.contact, params.contactInfo)
            resultSharedFlow.emit(Result.Success)
        } catch (exception: Exception) {
            log(exception)
            resultSharedFlow.emit(Result.Error)
        }
    }
}
