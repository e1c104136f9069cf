/*
 * Loads one reminder by id from the repository, keeps observing it and publishes Loading, Loaded,
 * NotFound or Error on the shared result flow. execute emits Loading, starts the fetch through
 * initReminderFetch, then emits Loaded or NotFound from the reminder found synchronously. Later
 * changes from the background collection pass through onChange, which keeps reminder and
 * reminderId in step with what it emits.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.InitialObject
import io.realm.kotlin.notifications.PendingObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchReminderUseCase(private val reminderRepository: ReminderRepository) : BaseFetchDataUseCase<FetchReminderUseCase.Params, FetchReminderUseCase.Result>() {

    data class Params(val reminderId: String)

    sealed class Result {
        data class Loaded(val reminder: Reminder) : Result()
        object Loading : Result()
        data class NotFound(val reminderId: String) : Result()
        object Error : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    private var reminderId: String? = null
    var reminder: Reminder? = null
        private set

    override suspend fun execute(params: Params) {
        try {
            // Loading is emitted before the lookup, so collectors see it ahead of the outcome.
            notifyResult(Result.Loading)
            initReminderFetch(params.reminderId)
            notifyResult(
                reminder?.let {
                    Result.Loaded(it)
                } ?: Result.NotFound(params.reminderId)
            )
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    fun fetchReminderAssignee(reminder: Reminder): Company? = reminderRepository.getFirstAssignee(reminder)

    fun initReminderFetch(reminderId: String) {
        // A held reminder with this id skips refetching; with reminder "a" loaded, execute("a")
        // emits Loaded with the cached object and starts no new observation. A null reminder never
        // matches, so it always fetches.
        if (reminder?.fId != reminderId) {
            this.reminderId = reminderId
            fetchAndObserve(reminderId)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    fun fetchAndObserve(id: String) {
        // Cancels the previous collection so only the latest id stays observed.
        job?.cancel()
        val observable = reminderRepository.fetchObservable(id)
        // Reading the reminder at once lets execute report it without waiting for the flow.
        reminder = observable.find()

        job = scope.launch {
            // Initial and pending states emit nothing; execute already reported the first lookup.
            observable.asFlow().collect { changes ->
                when (changes) {
                    is InitialObject,
                    is PendingObject,
                    -> {}
                    is DeletedObject -> {
                        onChange(Result.NotFound(id))
                    }
                    is UpdatedObject -> {
                        with(changes.obj) {
                            // An update carrying the deleted flag is reported like a
                            // DeletedObject.
                            if (this.deleted) {
                                onChange(Result.NotFound(fId))
                            } else {
                                onChange(Result.Loaded(this))
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun onChange(result: Result) {
        // Loaded replaces the held reminder and NotFound clears both fields, so a later
        // initReminderFetch refetches.
        if (result is Result.Loaded) {
            reminder = result.reminder
            reminderId = result.reminder.fId
        }
        if (result is Result.NotFound) {
            reminder = null
            reminderId = null
        }
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        // Clearing reminder forces the next initReminderFetch to fetch again, even for the same
        // id.
        reminder = null
    }
}
