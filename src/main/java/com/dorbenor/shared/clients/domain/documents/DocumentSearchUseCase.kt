/*
 * Turns a search string into a document filter and publishes each state through the shared result
 * flow. When online, it emits Loading, asks the document API for matches, and emits Loaded with an
 * online-search filter holding the returned ids and the text. Any exception is logged and emits
 * Error instead. When offline, it skips the request and emits a plain text filter at once, with no
 * Loading state.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class DocumentSearchUseCase(
    private val networkStatusProvider: NetworkStatusProvider,
    private val documentApi: DocumentApi
) : BaseFetchDataUseCase<String, DocumentSearchUseCase.Result>() {

    override suspend fun execute(params: String) {
        if (networkStatusProvider.isOnline()) {
            try {
                notifyResult(Result.Loading)
                // Only the ids of the matches are kept, so an empty response still yields Loaded
                // with an empty id list.
                val documentIds = documentApi
                    .searchDocuments(params)
                    .execute()
                    .map { it.id }
                notifyResult(
                    Result.Loaded(
                        DocumentFilter.OnlineSearch(
                            id = documentIds,
                            searchTxt = params
                        )
                    )
                )
            } catch (e: Exception) {
                e.log()
                notifyResult(Result.Error)
            }
        } else {
            notifyResult(Result.Loaded(DocumentFilter.Text(params)))
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /**
     * Emits into resultSharedFlow, which result exposes, so every collector of result sees each
     * state this method sends.
     */
    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    sealed class Result {
        data class Loaded(
            val filter: DocumentFilter
        ): Result()
        data object Loading: Result()
        data object Error: Result()
    }

}
