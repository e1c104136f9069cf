/*
 * Restores a batch of deleted documents through the deleted-document API, saves each returned DTO
 * in the document repository, and reports progress as Result values on a shared flow. execute
 * checks connectivity first, then emits Loading, then Success with the persisted DTOs, or Error if
 * any step throws.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.http.document.DeletedDocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class RestoreDeletedDocumentsUseCase(
    private val documentRepository: DocumentRepository,
    private val networkStatusProvider: NetworkStatusProvider,
    private val deletedDocumentApi: DeletedDocumentApi,
) : BaseSaveDataUseCase<RestoreDeletedDocumentsUseCase.Params, RestoreDeletedDocumentsUseCase.Result>() {

    sealed class Result {
        data object Loading : Result()
        data object NoNetwork : Result()
        data object Error : Result()
        data class Success(val dtos: List<DocumentApiDTO>) : Result()
    }

    data class Params(val documentIds: List<String>)

    override suspend fun execute(params: Params) {
        try {
            // When offline, only NoNetwork is emitted and Loading is never sent.
            if (!networkStatusProvider.isOnline()) {
                notifyResult(Result.NoNetwork)
                return
            }
            notifyResult(Result.Loading)

            // One restore operation is built per id, and collectAll combines them with an identity
            // mapping before execute runs them.
            val dtos = Operations.collectAll(params.documentIds.map {
                deletedDocumentApi.restore(it)
            }) { it }.execute()

            // Success carries the values the repository returns, not the raw API DTOs.
            val persisted = dtos.map { dto ->
                documentRepository.persist(dto)
            }

            notifyResult(Result.Success(persisted))
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override val result: SharedFlow<Result> get() {
        return resultSharedFlow
    }
}
