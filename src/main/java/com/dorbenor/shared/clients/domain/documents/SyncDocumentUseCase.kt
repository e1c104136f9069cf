/*
 * Applies a server response DTO to the local document store after a sync, choosing one of three
 * outcomes and emitting a matching Result on the shared flow. A deleted document that may no
 * longer be viewed is removed locally, and a DTO with the same id updates the existing local
 * document. A DTO with a different id replaces the local document. Any exception is logged and
 * emitted as Error carrying its display message.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.enums.DocumentAction
import kotlinx.coroutines.flow.SharedFlow

class SyncDocumentUseCase(
    val documentRepository: DocumentRepository
) : BaseSaveDataUseCase<SyncDocumentUseCase.Params,
        SyncDocumentUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            // Both conditions must hold: a deleted document that is still viewable, or a forbidden
            // one not deleted, falls through to the update or replace branches.
            if (params.docApiDto.forbiddenActions.contains(DocumentAction.VIEW) && params.docApiDto.deleted) {
                documentRepository.delete(params.docApiDto.id)
                resultSharedFlow.emit(Result.DocDeleted(params.docApiDto.id))
            } else if (params.docApiDto.id == params.documentId) {
                val document = documentRepository.fetch(params.documentId)
                // A local document missing for this id yields Error with a null message rather
                // than an exception.
                if (document != null) {
                    documentRepository.updateUploadStatus(document, UploadStatus.DOCUMENT_STATUS_ANALYSIS_PENDING)
                    documentRepository.addOrUpdate(document, params.docApiDto)
                    resultSharedFlow.emit(Result.DocAdded(document))
                } else
                    resultSharedFlow.emit(Result.Error(null))
            } else {
                // The server assigned a different id, so the local document is replaced
                documentRepository.replaceDocument(params.documentId, params.docApiDto)
                resultSharedFlow.emit(Result.DocReplaced(params.documentId, params.docApiDto))
            }
        } catch (ex: Exception) {
            log(ex)
            resultSharedFlow.emit(Result.Error(ex.displayMessage))
        }
    }

    /**
     * Exposes the inherited resultSharedFlow typed as this use case's Result.
     */
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    data class Params(val documentId: String, val docApiDto: DocumentApiDTO)

    sealed class Result {
        data class DocReplaced(val documentId: String, val docApiDto: DocumentApiDTO): Result()
        data class DocAdded(val oldDocument: Document): Result()
        data class DocDeleted(val documentId: String): Result()
        data class Error(val errorMessage: String?): Result()
    }
}
