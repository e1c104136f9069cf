/*
 * Permanently deletes documents through the deleted-document API, either a given list or all of
 * them at once, and reports progress as Result values on a shared flow. Both execute and deleteAll
 * follow the same order: check connectivity, emit Loading, run the remote calls, then emit one
 * outcome. When offline they emit NoNetwork and make no API call. Any exception is logged and
 * emitted as Error. Subscribers read the outcomes through result.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DeletedDocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class PermanentlyDeleteDocumentsUseCase(
    private val networkStatusProvider: NetworkStatusProvider,
    private val deletedDocumentApi: DeletedDocumentApi,
) : BaseFetchDataUseCase<PermanentlyDeleteDocumentsUseCase.Params, PermanentlyDeleteDocumentsUseCase.Result>() {

    data class Params(val documents: List<Document>)

    /**
     * Loading comes first when online, followed by one final outcome.
     */
    sealed class Result {
        data object Loading : Result()
        data class Success(val deletedDocTitle: String) : Result()
        data class SuccessWithMultiple(val deletedCount: Int) : Result()
        data object AllDeleted : Result()
        data object Error : Result()
        data object NoNetwork : Result()
    }

    override suspend fun execute(params: Params) {
        try {
            if (networkStatusProvider.isOnline()) {
                notifyResult(Result.Loading)
                // Each document gets its own deletePermanently call, and the collected statuses
                // are used as success flags.
                val statusList = Operations.collectAll(
                    params.documents.map { document ->
                        deletedDocumentApi.deletePermanently(document.fId)
                    }
                ) { it }.execute()

                // A single document reports its title or Error. Any other count, including an
                // empty list, reports how many flags are true, so three documents with two
                // successes give SuccessWithMultiple(2) rather than Error.
                if (params.documents.size == 1) {
                    if (statusList.first()) {
                        notifyResult(Result.Success(params.documents.first().title))
                    } else {
                        notifyResult(Result.Error)
                    }
                } else {
                    notifyResult(Result.SuccessWithMultiple(statusList.count { it }))
                }
            } else {
                notifyResult(Result.NoNetwork)
            }
        } catch (ex: Exception) {
            log(ex)
            notifyResult(Result.Error)
        }
    }

    suspend fun deleteAll() {
        try {
            if (networkStatusProvider.isOnline()) {
                notifyResult(Result.Loading)
                // One call covers every deleted document, so no count is reported and true maps to
                // AllDeleted.
                val isSuccess = deletedDocumentApi.deletePermanentlyAll().execute()
                if (isSuccess) {
                    notifyResult(Result.AllDeleted)
                } else {
                    notifyResult(Result.Error)
                }
            } else {
                notifyResult(Result.NoNetwork)
            }
        } catch (ex: Exception) {
            log(ex)
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    /**
     * Exposes the same flow that notifyResult emits into.
     */
    override val result: SharedFlow<Result>
        get() = resultSharedFlow
}
