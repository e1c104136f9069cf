/*
 * Removes one document from a box on the server and then, only after the server confirms, from the
 * local repository. Nothing is returned: outcomes are emitted on the inherited resultSharedFlow,
 * which result exposes, so callers must collect result to learn whether removal succeeded, failed
 * or was skipped for lack of network.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.DorbenorBoxApi
import io.dorbenor.shared.utils.NetworkStatusProvider

import kotlinx.coroutines.flow.SharedFlow

class RemoveBoxDocUseCase(
    private val boxRepository: DorbenorBoxRepository,
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<RemoveBoxDocUseCase.Params, RemoveBoxDocUseCase.Result>() {

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    class Params(val boxId: String, val document: Document)

    sealed class Result {
        data class Success(val boxId: String, val document: Document) : Result()
        data object Error : Result()
        data object NoNetwork : Result()
    }

    override fun cleanUp() { }

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            val success = boxApiClient.removeDocumentFromBox(params.boxId, params.document.fId).execute()
            // A false reply and a thrown exception both end as Error, and the local copy is
            // touched only after the server confirms, which keeps the two in step.
            if (success) {
                boxRepository.removeDocFromBox(params.boxId, params.document)
                resultSharedFlow.emit(Result.Success(params.boxId, params.document))
            } else {
                resultSharedFlow.emit(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }
}
