/*
 * Moves a document from one box to another on the server and mirrors each server step in the local
 * repository. One Result is emitted on resultSharedFlow, which result exposes. The steps run in
 * order: check connectivity, remove from the source on the server, remove locally, add to the
 * destination on the server, then add locally. Each local change comes only after the matching
 * server call returns true.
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

class MoveBoxDocUseCase(
        private val boxRepository: DorbenorBoxRepository,
        private val boxApiClient : DorbenorBoxApi,
        private val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<MoveBoxDocUseCase.Params, MoveBoxDocUseCase.Result>() {

    class Params(val srcBoxId: String, val destBoxId: String, val document: Document )

    sealed class Result {
        data class Success(val oldBoxId: String, val newBoxId: String, val document: Document ) : Result()
        object Error : Result()
        object NoNetwork : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /**
     * Nothing is released here.
     */
    override fun cleanUp() {
    }

    override suspend fun execute(params: Params ) {
        try {
            // When offline, NoNetwork is emitted and neither server nor local data is touched.
            if (!networkStatusProvider.isOnline())
            {
                resultSharedFlow.emit(Result.NoNetwork)
                return
            }
            val removed = boxApiClient.removeDocumentFromBox(params.srcBoxId, params.document.fId).execute()
            // A false from the server removal ends the move with Error before any local change.
            if (!removed) {
                resultSharedFlow.emit(Result.Error)
                return
            }
            boxRepository.removeDocFromBox(params.srcBoxId, params.document)
            // Failures of the destination add are caught here rather than by the outer catch, so
            // they lead into the rollback below instead of ending the move halfway.
            val added = try {
                boxApiClient.addDocumentToBox(params.destBoxId, params.document.fId).execute()
            } catch (e: Exception) {
                log(e)
                false
            }
            // At this point the document is already out of the source box on the server and
            // locally, so it is put back into the source box before Error is reported.
            if (!added) {
                // If this re-add returns false, the local copy stays out of the source box; if it
                // throws, the outer catch reports Error.
                if (boxApiClient.addDocumentToBox(params.srcBoxId, params.document.fId).execute()) {
                    boxRepository.addDocToBox(params.srcBoxId, params.document)
                }
                resultSharedFlow.emit(Result.Error)
                return
            }
            boxRepository.addDocToBox(params.destBoxId, params.document)
            resultSharedFlow.emit(Result.Success(params.srcBoxId, params.destBoxId, params.document))
        } catch (e: Exception) {
            // Exceptions from the connectivity check, the server removal, the local updates or the
            // rollback end here as Error.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }


}
