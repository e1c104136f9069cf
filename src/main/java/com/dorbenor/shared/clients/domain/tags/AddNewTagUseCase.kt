/*
 * Validates a new tag's name, creates the tag through TagRepository and reports the outcome as a
 * Result on the inherited resultSharedFlow that result exposes. The checks run in order (blank,
 * too long, duplicate, then save), and the first one that fails decides the Result.
 */
package com.dorbenor.shared.clients.domain.tags

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class AddNewTagUseCase(
    private val tagRepository: TagRepository,
) : BaseSaveDataUseCase<AddNewTagUseCase.Params, AddNewTagUseCase.Result>() {

    override fun cleanUp() {}

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            // Whitespace-only names such as "   " count as empty.
            if (params.tagName.trim().isEmpty()) {
                resultSharedFlow.emit(Result.InvalidTagName)
            } else if (params.tagName.trim().length > 50) {
                resultSharedFlow.emit(Result.InvalidTagName)
            } else if (tagRepository.nameExist(params.tagName)) {
                resultSharedFlow.emit(Result.TagAlreadyExists)
            } else {
                // The trimmed name is stored, while the duplicate check above was given the name
                // as typed.
                val newTag = tagRepository.saveNewTag(params.tagName.trim(), params.color)
                resultSharedFlow.emit(Result.Success(newTag))
            }
        } catch (e: Exception) {
            // Any repository failure is logged and turned into Error.
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params(val tagName: String, val color: String)

    sealed class Result {
        object InvalidTagName : Result()
        object TagAlreadyExists : Result()
        object Error : Result()
        data class Success(val tag: Tag) : Result()
    }
}
