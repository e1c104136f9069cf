/*
 * Asks the server to re-analyse one document and stores the returned copy locally. The outcome
 * goes out as a Result on the base class's shared flow, not as a return value, so callers must
 * collect result to learn it. When offline, it emits NoNetwork without calling the API.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider

import kotlinx.coroutines.flow.SharedFlow

class AnalyseAgainUseCase(
    private val documentApi: DocumentApi,
    private val documentRepository: DocumentRepository,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<AnalyseAgainUseCase.Params, AnalyseAgainUseCase.Result>() {

    sealed class Result {
        data object Success : Result()
        data object Error : Result()
        data object NoNetwork : Result()
    }

    data class Params(
        val documentId: String
    )

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }

        try {
            // The local copy is written only after the remote call returns. An exception from
            // either step emits Error in place of Success.
            val remoteDocument = documentApi.reanalyze(params.documentId).execute()
            documentRepository.addOrUpdate(remoteDocument)
            resultSharedFlow.emit(Result.Success)
        } catch (exception: Exception) {
            log(exception)
            resultSharedFlow.emit(Result.Error)
        }
    }
}
