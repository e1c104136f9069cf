/*
 * Creates a new shared space with the given name through ConversationHelperAsyncService, builds
 * and saves it, and emits Created with the saved conversation. Any exception is logged and emitted
 * as an Error that carries the exception's display message, or a localized unknown-failure string
 * when it has none.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class AddSharedSpaceUseCase(
    private val asyncService: ConversationHelperAsyncService
) : BaseSaveDataUseCase<AddSharedSpaceUseCase.Params, AddSharedSpaceUseCase.Result>() {

    sealed class Result {
        data class Error(val errorMessage: String) : Result()
        data class Created(val sharedSpaceDTO: ConversationDTO) : Result()
    }

    class Params(
        val name: String
    )

    override val result: SharedFlow<Result> get() {
        return getResultSharedFlow()
    }

    override suspend fun execute(params: Params) {
        try {
            val building = asyncService.createSpace(params.name)
            // Building and saving form one step, so Created is emitted only after the save has
            // finished.
            val save = building.buildAndSave()
            val created = save.execute()
            getResultSharedFlow().emit(Result.Created(created))
        } catch (e: Exception) {
            log(e)
            // Error always carries text for the user, even when the exception has no display
            // message.
            val errorMessage = e.displayMessage ?: StringResourceHelper.getString(
                SharedKeys.key_unknown_failure
            )
            getResultSharedFlow().emit(Result.Error(errorMessage))
        }
    }

    override fun cleanUp() {}
}
