/*
 * Loads box removal history from the repository and publishes each outcome as a Result on the
 * shared flow. execute loads once, emits Loaded or NotFound, then calls checkChange, which keeps
 * re-emitting the history while the live results are updated. getAllDocuments emits
 * GetDocumentSuccess or NotFound on the same flow, so collectors must tell result types apart.
 * Failures are logged and emitted as Error, and cleanUp clears the cached history so the next
 * execute reloads it.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow

class FetchBoxRemovalHistoryUseCase(private val boxRemovalHistoryRepo: BoxRemovalHistoryRepository) :
    BaseFetchListDataUseCase<FetchBoxRemovalHistoryUseCase.Result>() {

    sealed class Result {
        data object Error : Result()
        data object NotFound : Result()

        data class Loaded(val boxRemovalHistory: List<BoxRemovalHistory>) : Result()
        data class GetDocumentSuccess(val documents: List<Document>) : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow
    private var boxHistory: RealmResults<BoxRemovalHistory>? = null

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun execute() {
        try {
            // The cached results act as a load-once guard: repeated calls emit nothing and start
            // no second observer until cleanUp resets the field.
            if (boxHistory != null) return
            boxHistory = boxRemovalHistoryRepo.getAll()
            if (boxHistory!!.isNotEmpty()) {
                resultSharedFlow.emit(Result.Loaded(boxHistory!!))
            } else {
                resultSharedFlow.emit(Result.NotFound)
            }
            checkChange()
        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(
                Result.Error
            )
        }
    }

    suspend fun getAllDocuments(documentIds: List<String>, recentRemovedFirst: Boolean) {
        try {
            val documents = boxRemovalHistoryRepo.getAll(documentIds, recentRemovedFirst)
            // An empty document list gives the same NotFound as empty history, so collectors
            // cannot tell which call produced it.
            if (documents.isNotEmpty()) {
                resultSharedFlow.emit(Result.GetDocumentSuccess(documents))
            } else {
                resultSharedFlow.emit(Result.NotFound)
            }
        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(
                Result.Error
            )
        }
    }

    fun isBoxHistoryAvailable(): Boolean =
        boxRemovalHistoryRepo.getCount() > 0L

    // Observes the loaded history and re-emits it whenever it is updated
    fun checkChange() {
        // Cancelling the previous job before launching keeps at most one collector updating
        // boxHistory.
        job?.cancel()
        job = scope.launch {
            boxHistory?.asFlow()?.collect { change ->
                if (change is UpdatedResults) {
                    boxHistory = change.list
                    if (boxHistory!!.isNotEmpty()) {
                        onChange(
                            Result.Loaded(boxHistory!!)
                        )
                    } else {
                        onChange(Result.NotFound)
                    }
                }
            }
        }
    }

    override fun cleanUp() {
        super.cleanUp()
        // Clearing the cache lets the next execute fetch and observe the history again.
        boxHistory = null
    }
}
