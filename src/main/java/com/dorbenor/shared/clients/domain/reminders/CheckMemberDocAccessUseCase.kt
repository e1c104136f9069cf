/*
 * Asks the document API whether a reminder's first assignee can read the reminder's linked
 * document, and publishes the answer on the shared result flow. execute reads the ids from the
 * reminder, checks that they are present, runs the request, and maps its readAccess flag to one of
 * two results. Both results repeat the reminder, document and member ids, so a collector can match
 * the answer to its reminder. Being offline, missing ids and thrown exceptions each map to their
 * own result object.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.document.DocumentApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class CheckMemberDocAccessUseCase(
    val documentApi: DocumentApi,
    val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<CheckMemberDocAccessUseCase.Params, CheckMemberDocAccessUseCase.Result>() {

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (networkStatusProvider.isOnline()) {
            try {
                val documentId = params.reminder.document?.fId
                // Only the first assignee is checked: with assignees [a, b], only a is asked
                // about. A null or empty list gives null here.
                val memberId = params.reminder.assignees?.firstOrNull()
                val reminderId = params.reminder.fId
                // If either id is missing, no request is made and InvalidArguments is emitted.
                if (documentId != null && memberId != null) {
                    val operation = documentApi.checkMemberAccess(
                        documentId = documentId,
                        masterId = memberId
                    )
                    // A failing request throws here and becomes the bare Error result, which
                    // carries no ids or message.
                    val response = operation.execute()
                    if (response.readAccess) {
                        resultSharedFlow.emit(Result.HasReadAccess(reminderId, documentId, memberId))
                    } else {
                        resultSharedFlow.emit(Result.NoReadAccess(reminderId, documentId, memberId))
                    }
                } else {
                    resultSharedFlow.emit(Result.InvalidArguments)
                }
            } catch (exception: Exception) {
                exception.log()
                resultSharedFlow.emit(Result.Error)
            }
        } else {
            // The offline case is checked before any id is read, so a reminder with missing ids
            // still yields NoNetwork when offline.
            resultSharedFlow.emit(Result.NoNetwork)
        }
    }

    data class Params(
        val reminder: Reminder
    )

    sealed class Result {
        data class HasReadAccess(val reminderId: String, val documentId: String, val memberId: String) : Result()
        data class NoReadAccess(val reminderId: String, val documentId: String, val memberId: String) : Result()
        object NoNetwork : Result()
        object Error : Result()
        object InvalidArguments : Result()
    }
}
