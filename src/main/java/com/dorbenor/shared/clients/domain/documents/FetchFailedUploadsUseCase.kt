/*
 * Publishes the repository's failed uploads on the shared result flow as Loading, then Loaded or
 * Error. The first execute loads the list and, if it is a live Realm result, starts a collector
 * whose updates replace the cached list and are emitted again. Later execute calls only emit the
 * cached list again.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchFailedUploadsUseCase(private val documentRepository: DocumentRepository) :
    BaseFetchListDataUseCase<FetchFailedUploadsUseCase.Result>() {

    /**
     * Also works as the first-run flag: execute fetches and subscribes only while this is
     * uninitialized.
     */
    private lateinit var documents: List<Document>

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // Later calls skip the fetch, so they never start a second collector.
            if (!::documents.isInitialized) {
                initFetchFailedUploads()
                checkChange()
            }
            val docs = documents
            notifyResult(Result.Loaded(docs))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    fun initFetchFailedUploads() {
        documents = documentRepository.getFailedUploads()
    }

    // Follows live Realm updates of the failed uploads and republishes them
    fun checkChange() {
        val docs = documents
        if (docs is RealmResults<*>) {
            // Cancelling the previous collector keeps at most one subscription per instance.
            job?.cancel()
            job = scope.launch {
                (documents as RealmResults<Document>).asFlow().collect { change: ResultsChange<Document> ->
                    if (change is UpdatedResults<Document>) {
                        onChange(Result.Loaded(change.list))
                    }
                }
            }
        }
    }

    override suspend fun onChange(result: Result) {
        when (result) {
            is Result.Loaded -> {
                // Storing the newest list lets a later execute return it instead of the first
                // fetch.
                documents = result.uploadFailedDocs
            }

            else -> Unit
        }
        notifyResult(result)
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }


    sealed class Result {
        object Loading : Result()
        object Error : Result()
        data class Loaded(val uploadFailedDocs: List<Document>) : Result()
    }
}
