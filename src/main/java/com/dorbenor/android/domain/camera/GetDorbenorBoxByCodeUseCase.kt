/*
 * Gives BaseFetchDataUseCase an empty Params class and the Result states a box lookup can report,
 * with a DorbenorBoxRepository injected for fetching.
 */
package com.dorbenor.android.domain.camera

import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import javax.inject.Inject

class GetDorbenorBoxByCodeUseCase @Inject constructor(
    val dorbenorBoxRepository: DorbenorBoxRepository
): BaseFetchDataUseCase<GetDorbenorBoxByCodeUseCase.Params, GetDorbenorBoxByCodeUseCase.Result>() {

    /* ----------------- */
    /* -- Param value -- */
    /* ----------------- */
    class Params

    /* ------------- */
    /* -- Results -- */
    /* ------------- */
    sealed class Result {
        object Loading : Result()
        /**
         * Carries the found box together with the code used.
         */
        data class Loaded(var box: DorbenorBox, var fbCode: String) : Result()
        /**
         * Keeps the code that matched no box so it can be shown or retried.
         */
        data class BoxNotFound(var fbCode: String) : Result()
        object Error : Result()
    }

}
