/*
 * Unshares a single document through the document API and reports the outcome as Result values on
 * the shared flow from the base use case. Offline calls emit only NoNetwork; otherwise Loading is
 * followed by Success or Error.
 */
package com.dorbenor.shared.clients.domain.documents.share

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ShareDocUnlinkUseCase(
    private var docRepository: DocumentRepository,
    private var documentApi: DocumentApi,
    val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<ShareDocUnlinkUseCase.Params, ShareDocUnlinkUseCase.Result>() {

    sealed class Result {
        data object Loading : Result()
        data object Error : Result()
        data object NoNetwork : Result()
        data object Success : Result()
    }

    class Params(
        val document: Document,
    )

    override suspend fun execute(params: Params) {
        if (networkStatusProvider.isOnline().not()) {
            notifyResult(Result.NoNetwork)
            return
        }

        try {
            notifyResult(Result.Loading)
            // The API returns a Boolean flag instead of a body, and a thrown exception goes to the
            // catch below.
            val response: Boolean = documentApi.unshare(params.document.fId).execute()

            // A false reply counts as failure: Error is emitted and the repository is left
            // unchanged.
            if (response) {
                // The repository takes a list, so the one document is wrapped before being marked
                // unshared.
                docRepository.updateAsUnShared(listOf(params.document))
                notifyResult(Result.Success)
            } else {
                notifyResult(Result.Error)
            }
        } catch (e: Exception) {
            // The exception is only logged, then reported as Error, so callers see no difference
            // between a thrown failure and a false reply.
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow
}
