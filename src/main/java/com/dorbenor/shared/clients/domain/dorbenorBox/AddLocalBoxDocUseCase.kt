/*
 * Adds a document to a local box with no server call or network check. It emits Success once the
 * repository call returns, or logs the exception and emits Error if the call throws.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

class AddLocalBoxDocUseCase(
    private val dorbenorBoxRepository: DorbenorBoxRepository
) : BaseSaveDataUseCase<AddLocalBoxDocUseCase.Params, AddLocalBoxDocUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            dorbenorBoxRepository.addToBox(params.boxId, params.document)
            resultSharedFlow.emit(Result.Success)
        } catch (ex:Exception) {
            log(ex)
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params {
        /**
         * Both properties must be set before execute. Reading an unset lateinit throws
         * UninitializedPropertyAccessException inside the try, which ends as Error.
         */
        lateinit var boxId: String
        lateinit var document: Document
    }

    sealed class Result {
        data object Success : Result()
        data object Error : Result()
    }
}
