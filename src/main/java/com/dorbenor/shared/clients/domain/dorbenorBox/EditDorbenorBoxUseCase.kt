/*
 * Validates and applies a box rename, reporting each outcome as a Result on a shared flow instead
 * of returning or throwing. Callers collect result and call execute with Params, and a blank name
 * stops before the repository is reached.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.SharedFlow

class EditDorbenorBoxUseCase(
    private var dorbenorBoxRepository: DorbenorBoxRepository
) : BaseSaveDataUseCase<EditDorbenorBoxUseCase.Params, EditDorbenorBoxUseCase.Result>() {

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            // Trimming makes whitespace-only names such as "  " count as empty, so they emit
            // InvalidBoxName.
            if (params.boxName.trim().isEmpty()) {
                resultSharedFlow.emit(Result.InvalidBoxName)
                return
            }
            // The name is passed on untrimmed; trim only serves the blank check above.
            val box = dorbenorBoxRepository.updateBoxName(params.dorbenorBoxId, params.boxName)
            resultSharedFlow.emit(Result.Success(box))
        } catch (ex: IllegalStateException) {
            // The repository signals an unknown box with IllegalStateException
            resultSharedFlow.emit(Result.BoxNotFound(params.dorbenorBoxId))
        } catch (ex: Exception) {
            // Any other failure is logged and reduced to the single Error result, so collectors
            // see no exception details.
            log(ex)
            resultSharedFlow.emit(Result.Error)

        }
    }

    override fun cleanUp() {
    }

    class Params(
        val dorbenorBoxId: String,
        val boxName: String,
    )

    sealed class Result {
        data object Error : Result()
        data object InvalidBoxName : Result()
        data class BoxNotFound(val dorbenorBoxId: String) : Result()
        data class Success(val dorbenorBox: DorbenorBox) : Result()
    }
}
