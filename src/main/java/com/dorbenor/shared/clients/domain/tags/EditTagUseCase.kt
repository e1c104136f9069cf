/*
 * Validates a new name for an existing tag, updates the tag through TagRepository and publishes
 * the outcome as a Result on the inherited resultSharedFlow that result exposes. The when branches
 * are tried in order, so a blank or over-long name is rejected before the repository is queried.
 * An IllegalStateException becomes TagNotFound without logging, and other exceptions are logged
 * and become Error.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class EditTagUseCase constructor(
    private var tagRepository: TagRepository,
) : BaseSaveDataUseCase<EditTagUseCase.Params, EditTagUseCase.Result>() {

    override fun cleanUp() {}

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            when {
                params.tagName.trim().isEmpty() -> {
                    resultSharedFlow.emit(Result.InvalidTagName)
                }
                // Measured on the trimmed name, so 51 characters give InvalidTagName.
                params.tagName.trim().length > 50 -> {
                    resultSharedFlow.emit(Result.InvalidTagName)
                }
                // Passes the tag's own id along with the name to the two-argument nameExist.
                tagRepository.nameExist(params.tagId,params.tagName) -> {
                    resultSharedFlow.emit(Result.TagAlreadyExists)
                }
                else -> {
                    // The name is passed as given here, not trimmed.
                    val editedTag = tagRepository.updateTag(params.tagId, params.tagName, params.color)
                    resultSharedFlow.emit(Result.Success(editedTag))
                }
            }
        }catch (e : IllegalStateException){
            // An IllegalStateException is reported as a missing tag
            resultSharedFlow.emit(Result.TagNotFound)
        }catch (e: Exception) {
            // IllegalStateException is caught first, so only other exception types reach this log
            // call.
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params(val tagId: String, val tagName: String, val color: String)

    sealed class Result {
        object InvalidTagName : Result()
        object TagAlreadyExists : Result()
        object TagNotFound : Result()
        object Error : Result()
        data class Success(val tag: Tag) : Result()
    }
}
