/*
 * Looks up one box by its code and reports the outcome on the inherited resultSharedFlow. Loading
 * is emitted first, then Loaded, BoxNotFound or Error, and the first two carry the code that was
 * looked up.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log

class GetDorbenorBoxByCodeUseCase(
        private val dorbenorBoxRepository: DorbenorBoxRepository
) : BaseFetchDataUseCase<GetDorbenorBoxByCodeUseCase.Params, GetDorbenorBoxByCodeUseCase.Result>() {

    /**
     * fbCode must be set before execute runs; reading it unset throws inside the try, so that case
     * ends as Error.
     */
    class Params {
        lateinit var fbCode: String
    }

    sealed class Result {
        data object Loading : Result()
        data class Loaded(val box: DorbenorBox, val fbCode: String) : Result()
        data class BoxNotFound(val fbCode: String) : Result()
        data object Error : Result()
    }

    override suspend fun execute(params: Params) {
        resultSharedFlow.emit(Result.Loading)
        try {
            val box = dorbenorBoxRepository.getDorbenorBoxByCode(params.fbCode)
            // A null from the repository means there is no box with that code, which is reported
            // apart from a thrown failure.
            if (box != null) {
                resultSharedFlow.emit(Result.Loaded(box, params.fbCode))
            } else {
                resultSharedFlow.emit(Result.BoxNotFound(params.fbCode))
            }
        }
        catch (e: Exception) {
            // Any exception from the lookup is logged and turned into Error, so callers never see
            // it thrown.
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }
}
