/*
 * Marks a reminder as deleted by its id and reports the outcome on a shared flow. execute fetches
 * the reminder, asks the repository to mark it deleted, and emits a single Result.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseDeleteDataUseCase
import kotlinx.coroutines.flow.SharedFlow

class DeleteReminderUseCase(
    private val reminderRepository: ReminderRepository,
) : BaseDeleteDataUseCase<DeleteReminderUseCase.Result>() {

    sealed class Result {
        object Error : Result()
        /**
         * fId is private, so collectors can match this case but cannot read the id back from it.
         */
        data class ReminderNotFound(private val fId: String) : Result()
        data class Success(val reminder: Reminder) : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun execute(
        fId: String,
    ) {
        try {
            val reminder = reminderRepository.fetch(fId)

            if (reminder == null) {
                resultSharedFlow.emit(Result.ReminderNotFound(fId))
                // Returning here skips markAsDeleted, so a missing reminder changes nothing.
                return
            }

            val deleted = reminderRepository.markAsDeleted(reminder)

            // A false from markAsDeleted yields Error even though nothing was thrown.
            val result = if (deleted) {
                Result.Success(reminder)
            } else {
                Result.Error
            }

            resultSharedFlow.emit(result)
        } catch (e: Exception) {
            // Unlike a false return, a thrown exception reaches this Error without being logged.
            resultSharedFlow.emit(Result.Error)
        }
    }
}
