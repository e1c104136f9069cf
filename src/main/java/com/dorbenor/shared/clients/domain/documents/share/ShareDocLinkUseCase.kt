/*
 * Shares a batch of documents through the document API and reports the outcome as Result values
 * emitted on a shared flow from the base use case. Callers collect `result`, then call execute
 * with Params. Offline calls emit only NoNetwork; otherwise Loading comes first, followed by
 * either Success carrying the returned link or Error.
 */
package com.dorbenor.shared.clients.domain.documents.share

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.http.document.SimpleShareResponse
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ShareDocLinkUseCase(
    private var docRepository: DocumentRepository,
    private var documentApi: DocumentApi,
    val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<ShareDocLinkUseCase.Params, ShareDocLinkUseCase.Result>() {

    sealed class Result {
        data object Loading : Result()
        data object Error : Result()
        data object NoNetwork : Result()
        data class Success(val link: String) : Result()
    }

    class Params(
        val documents: List<Document>,
    )

    override suspend fun execute(params: Params) {
        if (networkStatusProvider.isOnline().not()) {
            notifyResult(Result.NoNetwork)
            return
        }

        try {
            notifyResult(Result.Loading)
            // Only each document's fId is sent, in list order, and an empty list is not rejected
            // before the call.
            val response: SimpleShareResponse = documentApi.share(params.documents.map { it.fId }).execute()
            // Runs only after the API returns, so a failed request leaves local state untouched;
            // if this update throws, Error is emitted even though the server call succeeded.
            docRepository.updateAsShared(params.documents)
            notifyResult(Result.Success(response.link))
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow
}
