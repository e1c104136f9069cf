/*
 * Publishes one document's reminders as Loading, Loaded or Error states on a shared flow and keeps
 * a live database query open so later changes are re-emitted. Calling execute again for the same
 * document reuses the cached query, while a different document replaces it and restarts the
 * listener.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchRemindersForDocumentUseCase(
    private val reminderRepository: ReminderRepository
) : BaseFetchDataUseCase<FetchRemindersForDocumentUseCase.Params, FetchRemindersForDocumentUseCase.Result>() {
    data class Params(val documentId: String)

    sealed class Result {
        object Loading : Result()
        data class Loaded(val reminders: List<Reminder>) : Result()
        object Error : Result()
    }

    override val result: SharedFlow<Result> get() = getResultSharedFlow()

    private var documentId: String? = null
    private lateinit var reminders: RealmResults<Reminder>

    override suspend fun execute(params: Params) {
        try {
            notifyResult(Result.Loading)

            // The query is built on first use or when the document changes; otherwise the cached
            // results are emitted again.
            if (!::reminders.isInitialized || documentId != params.documentId) {
                documentId = params.documentId
                reminders = reminderRepository.getAll(params.documentId)

                // Cancelling first stops the previous document's listener from emitting its
                // reminders into the shared flow.
                job?.cancel()

                // Keep listening for updates of the current document's reminders
                job = scope.launch {
                    reminders.asFlow().collect {
                        // Only updates are forwarded, since execute itself emits the initial
                        // results.
                        if (it is UpdatedResults) {
                            reminders = it.list
                            onChange(Result.Loaded(it.list))
                        }
                    }
                }
            }

            notifyResult(Result.Loaded(reminders))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Builds a separate query, leaving the cached results and the flow untouched.
     */
    fun fetch(documentId: String): RealmResults<Reminder> = reminderRepository.getAll(documentId)

    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }

    override suspend fun onChange(result: Result) {
        getResultSharedFlow().emit(result)
    }
}
