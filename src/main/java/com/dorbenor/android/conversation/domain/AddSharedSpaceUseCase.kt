/*
 * Creates a shared space with the given name through the async service and publishes the outcome
 * as a Result on liveData, with Created carrying the saved DTO.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService

import javax.inject.Inject

class AddSharedSpaceUseCase @Inject constructor(
    private val asyncService: ConversationHelperAsyncService
) : BaseSaveDataUseCase<AddSharedSpaceUseCase.Params, AddSharedSpaceUseCase.Result>() {

    /**
     * The name is passed unchanged to createSpace; no validation happens here.
     */
    class Params(val name: String)

    sealed class Result {
        data class Created(val sharedSpaceDTO: ConversationDTO) : Result()
        object Error : Result()
    }

    /**
     * Nothing is returned; callers observe liveData for the Created or Error value.
     */
    fun execute(params: Params) {
        try {
            // Error is posted when the async call fails or when building or starting
            // the call throws.
            asyncService.createSpace(params.name).buildAndSave().execute({ dto ->
                liveData.value = Result.Created(dto)
            }, { it ->
                log(it)
                liveData.value = Result.Error
            })

        } catch (e: Exception) {
            log(e)
            liveData.value = Result.Error
        }
    }
}
