/*
 * Soft-deletes a tag by id through TagRepository and reports Success or Error on the inherited
 * resultSharedFlow that result exposes. Any exception is logged and becomes Error.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseDeleteDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class DeleteTagUseCase(
    private val tagRepository: TagRepository
) : BaseDeleteDataUseCase<DeleteTagUseCase.Result>() {

    override fun cleanUp() {}

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun execute(fId: String) {
        try {
            // The tag is marked as deleted rather than removed.
            tagRepository.updateAsDeleted(fId)
            resultSharedFlow.emit(Result.Success(fId))
        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    sealed class Result {
        /**
         * Carries the id so collectors can tell which tag was deleted.
         */
        data class Success(val fId: String) : Result()
        object Error : Result()
    }
}
