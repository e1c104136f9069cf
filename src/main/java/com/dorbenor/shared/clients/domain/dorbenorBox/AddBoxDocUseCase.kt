/*
 * Adds a document to a box on the server and, only after the server confirms, to the local box
 * repository. The outcome is reported as one Result emitted on the shared flow that result
 * exposes. When offline, it emits NoNetwork without contacting the server; a false reply or any
 * exception emits Error.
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

class AddBoxDocUseCase(
    private val boxRepository: DorbenorBoxRepository,
    private val boxApiClient: DorbenorBoxApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<AddBoxDocUseCase.Params, AddBoxDocUseCase.Result>() {

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            // The server call takes only the document's fId, while the local repository receives
            // the whole Document.
            val isDocumentAdded = boxApiClient.addDocumentToBox(params.boxId, params.document.fId).execute()
            if (isDocumentAdded) {
                // This runs before Success is emitted, so if the local write throws, the catch
                // emits Error even though the server already accepted the document.
                boxRepository.addDocToBox(params.boxId, params.document)
                resultSharedFlow.emit(Result.Success(params.boxId, params.document))
            } else {
                resultSharedFlow.emit(Result.Error)
            }
        } catch (ex:Exception) {
            log(ex)
            resultSharedFlow.emit(Result.Error)
        }
    }

    override fun cleanUp() {

    }

    class Params(
        val boxId: String,
        val document: Document
    )

    sealed class Result {
        data object Error : Result()
        data object NoNetwork : Result()
        data class Success(val boxId: String, val document: Document) : Result()
    }
}
