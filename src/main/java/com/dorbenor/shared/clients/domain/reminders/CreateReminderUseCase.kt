/*
 * Creates a reminder on an existing document and reports the outcome on a shared flow instead of
 * returning it. execute looks the document up first. It then adds the reminder through the
 * reminder repository and links it to the document through the document repository. Finally it
 * emits a Result on the inherited resultSharedFlow, which callers collect through result.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow
import java.util.Date

class CreateReminderUseCase(
    private val reminderRepository: ReminderRepository,
    private val documentRepository: DocumentRepository,
) : BaseSaveDataUseCase<CreateReminderUseCase.Params, CreateReminderUseCase.Result>() {

    data class Params(
        val documentId: String,
        val description: String?,
        val detailDescription: String?,
        val reminderDate: Date?,
        val assigneeId: String?,
    )

    /**
     * The outcomes execute emits: the document is missing, the reminder was created and linked, or
     * an exception was thrown along the way.
     */
    sealed class Result {
        object Error : Result()
        data class DocumentNotFound(val documentId: String) : Result()
        data class Success(
            val reminderId: String,
        ) : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(
        params: Params,
    ) {
        try {
            val document = documentRepository.fetch(params.documentId)
            if (document == null) {
                // Nothing is written when the document is missing.
                resultSharedFlow.emit(Result.DocumentNotFound(documentId = params.documentId))
            } else {
                // Without a description the reminder takes the document's title
                val newReminder = reminderRepository.add(
                    document = document,
                    description = params.description ?: document.title,
                    detailedDescription = params.detailDescription,
                    reminderDate = params.reminderDate,
                    assigneeId = params.assigneeId
                )
                // This runs only after add has returned. If it throws, the reminder added above is
                // not removed, and the caller sees Error.
                documentRepository.addNewReminder(
                    document = document,
                    reminder = newReminder
                )
                resultSharedFlow.emit(Result.Success(newReminder.fId))
            }
        } catch (e: Exception) {
            // Any exception from either repository is logged and turned into Error rather than
            // passed on to the caller.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }
}
