/*
 * Validates a request to drop documents from a box, marks those documents for box removal in the
 * repository, and emits a Result on the shared result flow. No server call is made here.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class RemoveFromDorbenorBoxUseCase(
    private var boxRepository: DorbenorBoxRepository,
) : BaseSaveDataUseCase<RemoveFromDorbenorBoxUseCase.Params, RemoveFromDorbenorBoxUseCase.Result>() {

    /**
     * These are the outcomes a collector of result can receive. Only Success carries data: the
     * updated box and the requested ids.
     */
    sealed class Result {
        data class Success(val dorbenorBox: DorbenorBox, val documentIds: List<String>): Result()
        data object Error : Result()
        data object InvalidArguments : Result()
        data object BoxNotFound : Result()
    }

    class Params(
        val dorbenorBoxId: String,
        val documentIds: List<String>,
    )

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /** The [DorbenorBox] returned by the last removal marking. */
    private var dorbenorBox: DorbenorBox? = null

    override suspend fun execute(params: Params) {
        try {
            // A whitespace-only id such as "  " trims to empty. Both that case and an empty id
            // list produce InvalidArguments without touching the repository.
            if (params.dorbenorBoxId.trim().isEmpty() || params.documentIds.isEmpty()) {
                resultSharedFlow.emit(Result.InvalidArguments)
                return
            }

            dorbenorBox = boxRepository.markForBoxRemoval(params.dorbenorBoxId, params.documentIds)
            resultSharedFlow.emit(Result.Success(
                dorbenorBox = dorbenorBox!!, documentIds = params.documentIds,
            ))

        } catch (illegalState: IllegalStateException) {
            resultSharedFlow.emit(Result.BoxNotFound)
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    override fun cleanUp() {

    }
}
