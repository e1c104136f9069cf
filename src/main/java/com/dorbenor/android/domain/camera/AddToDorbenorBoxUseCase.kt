/*
 * Adds a document to a stored box found by its ID and reports the outcome through the liveData
 * inherited from BaseSaveDataUseCase. execute runs synchronously on the caller's thread. It posts
 * Success after the repository add, and Error when no box matches the ID or any step throws.
 */
package com.dorbenor.android.domain.camera

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.extensions.log

import javax.inject.Inject

class AddToDorbenorBoxUseCase @Inject constructor(
    var dorbenorBoxRepository: DorbenorBoxRepository
) : BaseSaveDataUseCase<AddToDorbenorBoxUseCase.Params, AddToDorbenorBoxUseCase.Result>() {
    fun execute(params: Params) {
        try {
            val dorbenorBox = dorbenorBoxRepository.fetch(params.dorbenorBoxID)
            if (dorbenorBox != null) {
                // The box is fetched a second time here instead of reusing dorbenorBox. The
                // non-null assertion and cast throw if that fetch returns null or another type,
                // and the catch below reports this as Error.
                dorbenorBoxRepository.addToBox(
                    dorbenorBoxRepository.fetch(params.dorbenorBoxID)!! as DorbenorBox,
                    params.document
                )
                liveData.value = Result.Success
            } else {
                liveData.value = Result.Error
            }
        } catch (e: Exception) {
            e.log()
            liveData.value = Result.Error
        }
    }

    /**
     * Answers straight from the repository and does not depend on execute.
     */
    fun hasDorbenorBox(): Boolean {
        return dorbenorBoxRepository.hasDorbenorBoxes()
    }

    class Params(val document: Document, val dorbenorBoxID: String)

    sealed class Result {
        object Success : Result()
        object Error : Result()
    }
}
