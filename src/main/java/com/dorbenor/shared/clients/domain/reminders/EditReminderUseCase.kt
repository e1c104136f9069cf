/*
 * Edits a stored reminder or sets its done flag through ReminderRepository, and reports each
 * outcome as a Result on the shared flow rather than returning it. Both entry points first fetch
 * the reminder by id. If it is missing, they emit ReminderNotFound and stop. Otherwise they write
 * the change and emit Success. Any exception along the way is logged and emitted as Error.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

class EditReminderUseCase(private val reminderRepository: ReminderRepository) :
    BaseSaveDataUseCase<EditReminderUseCase.Params, EditReminderUseCase.Result>() {
    data class Params(
        val reminderId: String,
        val description: String?,
        val detailDescription: String?,
        val isDone: Boolean,
        val startDate: Date?,
        val endDate: Date?,
        val document: Document?,
        val assigneeId: String?
    )

    sealed class Result {
        data class Success(val reminder: Reminder) : Result()
        object Error : Result()
        data class ReminderNotFound(val reminderId: String) : Result()
    }

    /**
     * Callers learn outcomes only by collecting this flow, because execute and markAsDone return
     * Unit.
     */
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        // The elvis branch emits and then runs a bare return that exits the method, so the
        // expression has type Nothing and reminder is non-null below.
        try {
            // Report a missing reminder and stop without updating anything
            val reminder = reminderRepository.fetch(params.reminderId)
                ?: resultSharedFlow.emit(
                    Result.ReminderNotFound(
                        params.reminderId
                    )
                ).run { return }

            val updatedReminder = reminderRepository.update(
                reminder = reminder,
                description = params.description,
                detailDescription = params.detailDescription,
                isDone = params.isDone,
                startDate = params.startDate,
                endDate = params.endDate,
                document = params.document,
                assigneeId = params.assigneeId
            )
            // Success carries the reminder returned by update, not the instance fetched above.
            resultSharedFlow.emit(Result.Success(updatedReminder))
        } catch (exception: Exception) {
            // Failures from fetch, update or emit all end here, so callers see one Error with no
            // cause attached.
            exception.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    /**
     * Takes only the id and flag, not Params, and otherwise follows the same fetch, not-found and
     * error path as execute.
     */
    suspend fun markAsDone(reminderId: String, isDone: Boolean) {
        try {
            val reminder = reminderRepository.fetch(reminderId)
                ?: resultSharedFlow.emit(
                    Result.ReminderNotFound(
                        reminderId
                    )
                ).run { return }

            reminderRepository.markAsDone(reminder, isDone)
            // Success carries the reminder object as fetched, since markAsDone's return value is
            // not used.
            resultSharedFlow.emit(Result.Success(reminder))
        } catch (exception: Exception) {
            exception.log()
            resultSharedFlow.emit(Result.Error)
        }
    }
}
